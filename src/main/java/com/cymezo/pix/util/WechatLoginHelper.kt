package com.cymezo.pix.util

import androidx.lifecycle.MutableLiveData
import com.cymezo.pix.APP
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * Asks WeChat for a login; the code WeChat sends back is posted to codeLiveData.
 */
object WechatLoginHelper {
    var codeLiveData = MutableLiveData<String>()

    fun startWechatLogin() {
        APP.wxApi().sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "pix_login"
        })
    }
}
