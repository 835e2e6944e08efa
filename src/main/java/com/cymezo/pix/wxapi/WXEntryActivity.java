/*
 * Receives WeChat's answers to login and share requests. onCreate and onNewIntent pass the
 * launching intent to the app's WeChat API object, which calls onResp or onReq back on this
 * activity. onResp hands the result on through two shared LiveData holders and then closes the
 * screen.
 */
package com.cymezo.pix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cymezo.pix.APP;
import com.cymezo.pix.util.WeChatShare;
import com.cymezo.pix.util.WechatLoginHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import kotlin.jvm.internal.Intrinsics;

/**
 * 微信登录、分享回调
 */
public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * 登录或分享之后的回调
     * @param baseResp 结果
     */
    @Override
    public void onResp(final BaseResp baseResp) {
        Intrinsics.checkNotNullParameter(baseResp, "baseResp");
        if (baseResp instanceof SendAuth.Resp) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Only a successful login answer publishes its code. A cancelled or denied answer
                // publishes nothing, so observers of the code see no change.
                WechatLoginHelper.INSTANCE.getCodeLiveData().setValue(((SendAuth.Resp) baseResp).code);
            }
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            // Share answers publish true or false for every result code, so a failed share is
            // reported too.
            WeChatShare.INSTANCE.getResultLiveData().setValue(baseResp.errCode == BaseResp.ErrCode.ERR_OK);
        }
        // Runs for every answer type, including types neither branch handles.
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
        // Keeps getIntent() in step with the newest answer.
        this.setIntent(intent);
        APP.Companion.wxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq baseReq) {
        Intrinsics.checkNotNullParameter(baseReq, "baseReq");
    }
}
