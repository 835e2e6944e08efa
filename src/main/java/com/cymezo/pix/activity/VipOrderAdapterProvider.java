/*
 * Creates the VipOrderAdapter used by VipOrderActivity's lazy field, through a shared singleton
 * instance.
 */
package com.cymezo.pix.activity;

import com.cymezo.pix.adapter.VipOrderAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * VIP order adapter provider
 */
final class VipOrderAdapterProvider extends Lambda<VipOrderAdapter> implements Function0<VipOrderAdapter> {

    public static final VipOrderAdapterProvider INSTANCE = new VipOrderAdapterProvider();

    VipOrderAdapterProvider() {
        super(0);
    }

    @Override
    public final VipOrderAdapter invoke() {
        // Returns a new adapter on each call; the lazy field invokes it once per activity.
        return new VipOrderAdapter();
    }
}
