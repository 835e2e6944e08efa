/*
 * Lists the user's VIP purchase records. It loads orders through VipViewModel and shows either the
 * list or an empty layout, depending on the result.
 */
package com.cymezo.pix.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import com.cymezo.pix.R;
import com.cymezo.pix.adapter.VipOrderAdapter;
import com.cymezo.pix.viewmodel.VipViewModel;
import com.cymezo.pix.net.response.VipOrder;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Reflection;

import java.util.Collection;

public final class VipOrderActivity extends BaseActivity {

    /**
     * Built from the Order store and factory providers, so the view model is scoped to this
     * activity.
     */
    private final Lazy viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(VipViewModel.class), new OrderViewModelStoreProvider(this), new OrderViewModelFactoryProvider(this));
    private final Lazy orderAdapter = LazyKt.lazy(VipOrderAdapterProvider.INSTANCE);

    private final VipViewModel getViewModel() {
        return (VipViewModel) viewModel.getValue();
    }

    private final VipOrderAdapter getOrderAdapter() {
        return (VipOrderAdapter) orderAdapter.getValue();
    }

    @Override
    public void initDefaultToolbar() {
        initToolbar((Toolbar) findViewById(R.id.toolbar), true);
        ((RecyclerView) findViewById(R.id.rvOrder)).setAdapter(getOrderAdapter());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_order;
    }

    /**
     * Shows the list only when there is a non-empty data collection. A null response, null data or
     * an empty list all show layoutEmpty and hide rvOrder. For example, data with two orders hides
     * the empty layout and gives the adapter both orders, with true as the second argument.
     */
    private static final void bindOrders(VipOrderActivity activity, VipOrder it) {
        Collection orders = it == null ? null : it.getData();
        final boolean hasOrders = !(orders == null || orders.isEmpty());
        View view;
        if (hasOrders) {
            view = activity.findViewById(R.id.layoutEmpty);
            view.setVisibility(View.GONE);
            view = activity.findViewById(R.id.rvOrder);
            view.setVisibility(View.VISIBLE);
            activity.getOrderAdapter().setData(it.getData(), true);
        } else {
            view = activity.findViewById(R.id.layoutEmpty);
            view.setVisibility(View.VISIBLE);
            view = activity.findViewById(R.id.rvOrder);
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // The observer is registered before loadOrders, so the loaded list reaches bindOrders.
        getViewModel().getOrderListLiveData().observe(this, it -> VipOrderActivity.bindOrders(this, it));
        getViewModel().loadOrders();
    }
}
