package com.cymezo.pix.activity;

import com.cymezo.pix.adapter.SettingAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the adapter of the settings list on first use.
final class FunctionListFactory extends Lambda<SettingAdapter> implements Function0<SettingAdapter> {
    /**
     * One shared factory. The lazy delegate calls it once per activity, and each call makes a new
     * adapter.
     */
    public static final FunctionListFactory INSTANCE = new FunctionListFactory();

    FunctionListFactory() {
        super(0);
    }

    @Override
    public final SettingAdapter invoke() {
        return new SettingAdapter();
    }
}
