/*
 * Creates the VipMealAdapter used by VipActivity's lazy field, as a shared singleton function.
 */
package com.cymezo.pix.activity;

import com.cymezo.pix.adapter.VipMealAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * VIP meal adapter provider
 */
final class VipMealAdapterProvider extends Lambda<VipMealAdapter> implements Function0<VipMealAdapter> {

    public static final VipMealAdapterProvider INSTANCE = new VipMealAdapterProvider();

    VipMealAdapterProvider() {
        super(0);
    }

    @Override
    public final VipMealAdapter invoke() {
        // Returns a new adapter on each call; LazyKt.lazy calls it once per activity.
        return new VipMealAdapter();
    }
}
