/*
 * Activity that hands its launch intent to the shared WeChat API object and receives the payment
 * response back through onResp. The response's errCode is forwarded to the PayCallbackHolder
 * singleton, and then the activity finishes. onNewIntent repeats the hand-off when the activity is
 * delivered a new intent while it is still alive. Incoming requests are accepted and ignored.
 */
package com.cymezo.pix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cymezo.pix.APP;
import com.cymezo.pix.util.PayCallbackHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import kotlin.jvm.internal.Intrinsics;

/**
 * 微信回调
 */
public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    /**
     * 调起支付之后的回调
     * @param baseResp 结果
     */
    @Override
    public void onResp(final BaseResp baseResp) {
        Intrinsics.checkNotNullParameter(baseResp, "baseResp");
        // Only errCode leaves this activity, passed on unchanged. Every other field of the
        // response is dropped.
        int errCode = baseResp.errCode;
        PayCallbackHolder.Companion.getInstance().onPayResult(errCode);
        // finish() runs after the result is forwarded, so the activity closes only once the holder
        // has been called.
        finish();
    }

    /**
     * 将启动的 Intent 交给微信 API 处理
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APP.Companion.wxApi().handleIntent(getIntent(), this);
    }

    /**
     * 回调
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls return this newest intent instead of the one
        // that launched the activity.
        this.setIntent(intent);
        APP.Companion.wxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq baseReq) {
        // Apart from this null check, requests are ignored.
        Intrinsics.checkNotNullParameter(baseReq, "baseReq");
    }
}
