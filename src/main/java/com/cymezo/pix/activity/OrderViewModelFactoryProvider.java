/*
 * Supplies the ViewModel factory to the ViewModelLazy in VipOrderActivity as a no-argument Kotlin
 * function.
 */
package com.cymezo.pix.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Order view model factory provider
 */
public final class OrderViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {

    final ComponentActivity activity;

    public OrderViewModelFactoryProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // Reads the factory each time the function is invoked, and ViewModelLazy calls it when the
        // view model is first resolved.
        return activity.getDefaultViewModelProviderFactory();
    }
}
