/*
 * Runs the VIP purchase screen. Observers bind user info to the header, fill the meal list, and
 * react to a created order. The buy button sends signed-out users to LoginActivity; otherwise it
 * creates an order for the selected meal, then launches PayActivity with the order. A successful
 * login refreshes user info and meals. A successful payment finishes this screen with RESULT_OK.
 */
package com.cymezo.pix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.RecyclerView;

import com.cymezo.pix.R;
import com.cymezo.pix.adapter.VipMealAdapter;
import com.cymezo.pix.util.SpanBuilder;
import com.cymezo.pix.util.SpanBuilderKt;
import com.cymezo.pix.util.ActivityExtKt;
import com.cymezo.pix.viewmodel.VipViewModel;
import com.cymezo.pix.config.GlideLoader;
import com.cymezo.pix.net.response.UserInfo;
import com.cymezo.pix.net.response.VipOrderResult;
import com.cymezo.pix.net.response.VipSetMeal;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import java.util.List;

public final class VipActivity extends BaseActivity {

    /**
     * Resolved on first getViewModel call, using this activity's store and default factory, so the
     * view model lives in this activity's store.
     */
    private final Lazy viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(VipViewModel.class), new ViewModelStoreProvider(this), new ViewModelFactoryProvider(this));
    /**
     * The meal adapter is built by VipMealAdapterProvider on the first getMealAdapter call and
     * reused afterwards.
     */
    private final Lazy mealAdapter = LazyKt.lazy(VipMealAdapterProvider.INSTANCE);
    /**
     * Assigned in initDefaultToolbar; both buy() and the signed-out header click launch it.
     */
    private ActivityResultLauncher<Intent> loginLauncher;
    private ActivityResultLauncher<Intent> payLauncher;

    private final VipViewModel getViewModel() {
        return (VipViewModel) viewModel.getValue();
    }

    private final VipMealAdapter getMealAdapter() {
        return (VipMealAdapter) mealAdapter.getValue();
    }

    @Override
    public void initDefaultToolbar() {
        super.initDefaultToolbar();
        ((RecyclerView) findViewById(R.id.rvVIp)).setAdapter(getMealAdapter());
        // Registration happens during setup; the activity-result API requires launchers to be
        // registered before the activity is started.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onLoginResult(this, result));
        payLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPayResult(this, result));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both launchers that initDefaultToolbar registered.
        loginLauncher.unregister();
        payLauncher.unregister();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip;
    }

    /**
     * Shows the VIP icon and purchase-record link only for VIPs. A signed-in user gets avatar and
     * nickname, and a signed-in VIP gets a styled expiry line and returns early. Every other case
     * falls through to the promotional line, which replaces the expiry text set earlier.
     */
    private static final void bindUserInfo(VipActivity activity, UserInfo.ResultBean it) {
        View vipIcon = activity.findViewById(R.id.ivVip);
        vipIcon.setVisibility(it.getWhether_vip() ? View.VISIBLE : View.GONE);
        TextView buyRecord = (TextView) activity.findViewById(R.id.tvBuyRecord);
        buyRecord.setVisibility(it.getWhether_vip() ? View.VISIBLE : View.GONE);
        TextView expiration = (TextView) activity.findViewById(R.id.tvExpiration);
        expiration.setText(Intrinsics.stringPlus(it.getVip_expire_time(), "会员到期"));
        if (it.getWhether_sign_account()) {
            // The avatar is loaded with the activity's shared request options into ivAvatar.
            GlideLoader.with(activity).load(it.getHead_url()).apply(activity.getRequestOptions()).into((ImageView) activity.findViewById(R.id.ivAvatar));
            ((TextView) activity.findViewById(R.id.tvLogin)).setText(it.getNickname());
            ((TextView) activity.findViewById(R.id.tvLogin)).setOnClickListener(null);
            // Only a signed-in VIP skips the promotional text below.
            if (it.getWhether_vip()) {
                expiration = (TextView) activity.findViewById(R.id.tvExpiration);
                SpanBuilder expireSpan = SpanBuilderKt.spanOf(Intrinsics.stringPlus(it.getVip_expire_time(), "会员到期"));
                expireSpan.setTextSize(14);
                expireSpan.setTextColor(Color.parseColor("#99FFFFFF"));
                expiration.setText(expireSpan.build());
                return;
            }
        } else {
            ((TextView) activity.findViewById(R.id.tvLogin)).setText("登录/注册");
            TextView login = (TextView) activity.findViewById(R.id.tvLogin);
            // Wraps the login launch as a Function0 so it can be passed to the click helper.
            final class LoginAction extends Lambda implements Function0 {

                LoginAction() {
                    super(0);
                }

                public final void launchLogin() {
                    activity.loginLauncher.launch(new Intent(activity, LoginActivity.class));
                }

                @Override
                public Object invoke() {
                    launchLogin();
                    return Unit.INSTANCE;
                }
            }

            // Passes 100L along with the callback to ActivityExtKt.onClick; the login screen's
            // result comes back through onLoginResult.
            ActivityExtKt.onClick(login, 100L, view -> (Unit) new LoginAction().invoke());
        }

        // Not a VIP: show the promotional text instead of the expiry date
        expiration = (TextView) activity.findViewById(R.id.tvExpiration);
        SpanBuilder prefix = SpanBuilderKt.spanOf("加入会员，使用次数");
        prefix.setTextColor(Color.WHITE);
        SpanBuilder suffix = SpanBuilderKt.spanOf("不受限～");
        suffix.setTextColor(Color.parseColor("#FFCA62"));
        // The two pieces are joined first so that the size and bold style set next apply to the
        // whole line.
        SpanBuilder joined = SpanBuilderKt.join(prefix, suffix);
        joined.setTextSize(16);
        joined.setBold();
        expiration.setText(joined.build());
    }

    /**
     * Passes the observed list straight to the adapter, with true as the second argument.
     */
    private static final void submitMealList(VipActivity activity, List it) {
        activity.getMealAdapter().setData(it, true);
    }

    private static final void onOrderCreated(VipActivity activity, VipOrderResult it) {
        // Loading is dismissed before the null check, so the spinner from buy() closes even when
        // no order comes back.
        activity.cancelLoading();
        if (it == null) return;
        Intent intent = new Intent(activity, PayActivity.class);
        // PayActivity receives the order id, the fee and a source tag; its result arrives in
        // onPayResult.
        intent.putExtra("orderId", it.getOrder_id());
        intent.putExtra("fee", it.getFee());
        intent.putExtra("from", "VipActivity");
        activity.payLauncher.launch(intent);
    }

    @Override
    public void initData() {
        super.initData();

        Button buyButton = (Button) findViewById(R.id.btBuy);

        final class BuyAction extends Lambda implements Function0 {

            BuyAction() {
                super(0);
            }

            public final void buy() {
                UserInfo.ResultBean userInfo = (UserInfo.ResultBean) VipActivity.this.getUserInfoLiveData().getValue();
                // Counts as signed in only when user info exists and its flag is true; null user
                // info, as before the first load, is treated as signed out.
                boolean signedIn = (userInfo == null ? null : Boolean.valueOf(userInfo.getWhether_sign_account())) == Boolean.TRUE;
                if (!signedIn) {
                    VipActivity.this.loginLauncher.launch(new Intent(VipActivity.this, LoginActivity.class));
                    return;
                }
                // getOrNull yields null when the selected position is outside the list, for
                // example -1 or any index on an empty list, and the click then does nothing.
                VipSetMeal.DataBean meal = (VipSetMeal.DataBean) CollectionsKt.getOrNull(getMealAdapter().getData(), getMealAdapter().getSelectedPosition());
                if (meal == null) {
                    return;
                }
                // The spinner stays up until the order result is observed in onOrderCreated.
                showLoading("正在生成订单");
                getViewModel().createOrder(meal.getVip_activity());
            }

            @Override
            public Object invoke() {
                buy();
                return Unit.INSTANCE;
            }
        }

        ActivityExtKt.onClick(buyButton, 100L, view -> (Unit) new BuyAction().invoke());
        TextView buyRecord = (TextView) findViewById(R.id.tvBuyRecord);

        // Opens the purchase-record screen, which is VipOrderActivity.
        final class RecordAction extends Lambda implements Function0 {

            RecordAction() {
                super(0);
            }

            public final void openRecord() {
                VipActivity.this.startActivity(new Intent(VipActivity.this, VipOrderActivity.class));
            }

            @Override
            public Object invoke() {
                openRecord();
                return Unit.INSTANCE;
            }
        }

        ActivityExtKt.onClick(buyRecord, 100L, view -> (Unit) new RecordAction().invoke());
    }

    private static final void onLoginResult(VipActivity activity, ActivityResult it) {
        if (it.getResultCode() == RESULT_OK) {
            // RESULT_OK is set even before any purchase, so the caller still sees success if the
            // user logs in and then leaves.
            activity.setResult(RESULT_OK);
            // Re-fetches user info and meals so the header and list reflect the signed-in account.
            activity.getUserInfo();
            activity.getViewModel().getVipMealSet();
        }
    }

    /**
     * A cancelled or failed payment keeps the user on this screen; only RESULT_OK finishes it.
     */
    private static final void onPayResult(VipActivity activity, ActivityResult it) {
        if (it.getResultCode() == RESULT_OK) {
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // The observers are attached before the fetches below start, so the first results reach
        // them.
        getUserInfoLiveData().observe(this, it -> VipActivity.bindUserInfo(this, it));
        getViewModel().getMealSetLiveData().observe(this, it -> VipActivity.submitMealList(this, it));
        getViewModel().getOrderResultLiveData().observe(this, it -> VipActivity.onOrderCreated(this, it));
        getUserInfo();
        getViewModel().getVipMealSet();
    }
}
