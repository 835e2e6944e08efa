/*
 * Supplies the ViewModelStore to the ViewModelLazy in VipOrderActivity as a no-argument Kotlin
 * function.
 */
package com.cymezo.pix.activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Order view model store provider
 */
public final class OrderViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

    final ComponentActivity activity;

    public OrderViewModelStoreProvider(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        // The lookup is deferred until invoke, so the store is fetched only when the view model is
        // first needed, after the activity exists.
        ViewModelStore viewModelStore = activity.getViewModelStore();
        // Throws right away with a message naming viewModelStore if the store comes back null.
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
        return viewModelStore;
    }
}
