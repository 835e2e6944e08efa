/*
 * Builds WeChat share requests and sends them through the API object that APP.Companion.wxApi()
 * returns. shareImage wraps a bitmap as an image message with a 100x100 thumbnail. shareWebpage
 * wraps a URL with a title, a description and a thumbnail taken from the given bitmap. The scene
 * argument goes into the request unchanged. resultLiveData is a single static LiveData shared by
 * all callers and exposed for observers.
 */
package com.cymezo.pix.util;

import android.graphics.Bitmap;

import androidx.lifecycle.MutableLiveData;

import com.cymezo.pix.APP;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import kotlin.jvm.internal.Intrinsics;

public final class WeChatShare {
    public static final WeChatShare INSTANCE = new WeChatShare();
    private static final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();

    private WeChatShare() {
    }

    public final MutableLiveData<Boolean> getResultLiveData() {
        return resultLiveData;
    }

    public final void shareImage(Bitmap bitmap, int scene) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        // Scaled to exactly 100x100 with filtering, so a non-square bitmap is stretched.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
        Intrinsics.checkNotNullExpressionValue(thumbBmp, "thumbBmp");
        mediaMessage.thumbData = ActivityExtKt.readBytes(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = mediaMessage;
        req.scene = scene;
        // The transaction tag marks the request as an image share, and shareWebpage uses
        // "webpage".
        req.transaction = "img";
        APP.Companion.wxApi().sendReq(req);
    }

    public final void shareWebpage(String url, String title, String description, Bitmap bitmap, int scene) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        WXMediaMessage mediaMessage = new WXMediaMessage(new WXWebpageObject(url));
        mediaMessage.title = title;
        mediaMessage.description = description;
        // Unlike shareImage, the bitmap is not scaled down here. The caller's bitmap is passed to
        // readBytes at its own size.
        mediaMessage.thumbData = ActivityExtKt.readBytes(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = mediaMessage;
        req.scene = scene;
        req.transaction = "webpage";
        APP.Companion.wxApi().sendReq(req);
    }
}
