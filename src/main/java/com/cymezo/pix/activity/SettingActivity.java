/*
 * Settings screen with a function list in a RecyclerView and an agreement link. The list's
 * SettingAdapter is built lazily on first access, and both initDefaultToolbar (which attaches it
 * to the RecyclerView) and initData (which sets its click listener) reach the same instance
 * through getFunctionAdapter. A list click is sent by position: 0 opens MyPhotoActivity, 1 shares
 * to WeChat, 2 opens an app store page, 3 opens WebActivity with an about URL. Tapping the
 * agreement text opens WebActivity with a privacy URL, and WebActivity reads that address from the
 * "url" extra. Views are found through findCachedView, which memoizes findViewById per id.
 */
package com.cymezo.pix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.cymezo.pix.R;
import com.cymezo.pix.adapter.SettingAdapter;
import com.cymezo.pix.model.SettingFunction;
import com.cymezo.pix.util.ActivityExtKt;
import com.cymezo.pix.util.WeChatShare;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SettingActivity extends BaseActivity {
    /**
     * The first getValue runs FunctionListFactory to build the adapter, and later calls return
     * that same instance.
     */
    private final Lazy<SettingAdapter> functionAdapter = LazyKt.lazy(FunctionListFactory.INSTANCE);
    /**
     * Created on the first findCachedView call. It maps a view id to the view found for it.
     */
    private HashMap viewCache;

    /**
     * Static bridge that lets the local click handler in initData reach the private openMarket.
     */
    public static final void onMarketClick(SettingActivity settingActivity) {
        settingActivity.openMarket();
    }

    /**
     * Static bridge to the private shareToWeChat, called by the click handler for position 1.
     */
    public static final void onShareClick(SettingActivity settingActivity) {
        settingActivity.shareToWeChat();
    }

    /**
     * Collects the package name of every installed package and keeps those equal to packageName.
     * It returns true when at least one matches, and false when none match or the list is empty.
     */
    private final boolean isPackageInstalled(String packageName) {
        List<PackageInfo> packageInfoList = getPackageManager().getInstalledPackages(0);
        Intrinsics.checkNotNullExpressionValue(packageInfoList, "packageInfo");
        Iterable indices = CollectionsKt.getIndices((Collection) packageInfoList);
        // The size argument only sets the starting capacity, and the list grows as names are
        // added.
        ArrayList<String> packageNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(indices, 10));
        Iterator it = indices.iterator();
        while (it.hasNext()) {
            // The cast holds because getIndices yields an int range whose iterator is an
            // IntIterator, so nextInt returns each index from 0 to size - 1 in order.
            packageNames.add(packageInfoList.get(((IntIterator) it).nextInt()).packageName);
        }
        ArrayList<String> matches = new ArrayList<>();
        for (String pkgName : packageNames) {
            if (Intrinsics.areEqual(pkgName, packageName)) {
                matches.add(pkgName);
            }
        }
        // Only whether any match exists matters, so one hasNext check gives the result.
        Iterator<String> matchIterator = matches.iterator();
        if (matchIterator.hasNext()) {
            return true;
        }
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initData() {
        // Adapts the adapter's three-argument callback (position, view, item). Only the position
        // drives the action.
        final class FunctionClickHandler extends Lambda<Unit> implements Function3<Integer, View, SettingFunction, Unit> {
            FunctionClickHandler() {
                super(3);
            }

            @Override
            public Unit invoke(Integer i, View view, SettingFunction settingFunction) {
                onFunctionClick(i.intValue(), view, settingFunction);
                return Unit.INSTANCE;
            }

            /**
             * For example i = 3 builds a WebActivity intent with the about URL, and i = 0 builds a
             * MyPhotoActivity intent. Both paths then share the startActivity call at the end. Any
             * position outside 0 to 3 returns without doing anything.
             */
            public final void onFunctionClick(int i, View view, SettingFunction settingFunction) {
                // These checks throw if the view or item is null, even though neither is used
                // afterwards.
                Intrinsics.checkNotNullParameter(view, "<anonymous parameter 1>");
                Intrinsics.checkNotNullParameter(settingFunction, "<anonymous parameter 2>");
                Activity activity;
                Intent intent;
                if (i != 0) {
                    if (i == 1) {
                        onShareClick(SettingActivity.this);
                        return;
                    }
                    if (i == 2) {
                        onMarketClick(SettingActivity.this);
                        return;
                    }
                    if (i != 3) {
                        return;
                    }
                    activity = SettingActivity.this;
                    intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", "https://company.example/about/");
                } else {
                    activity = SettingActivity.this;
                    intent = new Intent(activity, MyPhotoActivity.class);
                }
                activity.startActivity(intent);
            }
        }
        // The listener goes on the same lazily created adapter that initDefaultToolbar attaches to
        // the RecyclerView.
        getFunctionAdapter().setOnItemClickListener(new FunctionClickHandler());
        TextView textView = (TextView) findCachedView(R.id.tvAgreement);
        Intrinsics.checkNotNullExpressionValue(textView, "tvAgreement");
        // One-argument handler that opens the privacy page in WebActivity through the "url" extra.
        final class AgreementClickHandler extends Lambda<Unit> implements Function1<View, Unit> {
            AgreementClickHandler() {
                super(1);
            }

            public final void onAgreementClick(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Activity activity = SettingActivity.this;
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", "https://www.company.example/privacy/");
                activity.startActivity(intent);
            }

            @Override
            public Unit invoke(View view) {
                onAgreementClick(view);
                return Unit.INSTANCE;
            }
        }
        ActivityExtKt.onClick(textView, 100L, new AgreementClickHandler());
    }

    /**
     * On a miss it calls findViewById and stores the result. A null result is stored too, but it
     * reads back as a miss, so that id is looked up again on each call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initDefaultToolbar() {
        initToolbar((Toolbar) findCachedView(R.id.toolbar), true);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvFun);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvFun");
        // Attaching the adapter here forces its lazy creation if initData has not already done so.
        recyclerView.setAdapter(getFunctionAdapter());
    }

    private final SettingAdapter getFunctionAdapter() {
        return (SettingAdapter) this.functionAdapter.getValue();
    }

    // Opens the store page, preferring the Tencent app store when it is installed.
    private final void openMarket() {
        // The market URI names this app's own package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // The flag lets the store activity start in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When that store app is present, the intent targets it directly. Any exception thrown
        // while starting it is caught and printed, and nothing else happens.
        if (isPackageInstalled("com.tencent.android.qqdownloader")) {
            try {
                intent.setPackage("com.tencent.android.qqdownloader");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.resolveActivity(getPackageManager()) != null) {
            // The chooser is shown only when at least one activity can handle the market URI.
            // Otherwise the click has no effect.
            startActivity(Intent.createChooser(intent, "请选择需要使用的应用"));
        }
    }

    // Shares the download page to WeChat with the app icon on a white background as thumbnail.
    private final void shareToWeChat() {
        // The icon is drawn onto a new bitmap of the same size. eraseColor fills it white
        // first, so transparent areas of the icon end up white.
        Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
        Intrinsics.checkNotNullExpressionValue(iconBitmap, "iconBitmap");
        // ARGB_8888 keeps full color depth for the copy, which has the same width and height as
        // the icon.
        Bitmap newIconBitmap = Bitmap.createBitmap(iconBitmap.getWidth(), iconBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        newIconBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(newIconBitmap);
        canvas.drawBitmap(iconBitmap, 0.0f, 0.0f, null);
        canvas.save();
        // The request goes through the shared WeChatShare singleton. This method neither waits for
        // nor checks the outcome.
        WeChatShare weChatShare = WeChatShare.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(newIconBitmap, "newIconBitmap");
        weChatShare.shareWebpage("https://app.example/web/app/DownloadPage/index.html", "【Pix抠图】限时免费制作，快来试试吧！", "发丝级抠图算法，10s轻松抠取人物，要抠图就用Pix抠图！", newIconBitmap, 0);
    }
}
