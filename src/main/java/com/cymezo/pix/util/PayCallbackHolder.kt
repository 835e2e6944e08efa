package com.cymezo.pix.util

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alipay.sdk.app.PayTask
import com.cymezo.pix.APP
import com.cymezo.pix.model.AliPayResult
import com.cymezo.pix.net.response.WechatPayBean
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlin.concurrent.thread

/**
 * Starts Alipay and WeChat payments and hands their outcome to the pay screen: 0 paid, -1 failed,
 * -2 cancelled.
 */
class PayCallbackHolder private constructor() {

    /** A payment's outcome, as WeChat's errCode or the Alipay result gives it. */
    fun onPayResult(code: Int) {
        payResult.postValue(code)
    }

    companion object {
        private val instance = PayCallbackHolder()
        private var payResult = MutableLiveData<Int>()

        fun getInstance() = instance

        fun initPayResult(liveData: MutableLiveData<Int>) {
            payResult = liveData
        }

        fun payResult(): LiveData<Int> = payResult

        /** Alipay pays on its own thread; its status 9000 is paid and 6001 cancelled. */
        fun aliPay(activity: Activity, orderInfo: String) = thread {
            val status = AliPayResult(PayTask(activity).payV2(orderInfo, true)).resultStatus
            instance.onPayResult(
                when (status) {
                    "9000" -> 0
                    "6001" -> -2
                    else -> -1
                }
            )
        }

        /** WeChat answers through WXPayEntryActivity. */
        fun wechatPay(bean: WechatPayBean.ResultBean) {
            APP.wxApi().sendReq(PayReq().apply {
                appId = bean.appid
                partnerId = bean.partnerid
                prepayId = bean.prepayid
                packageValue = bean.`package`
                nonceStr = bean.noncestr
                timeStamp = bean.timestamp.toString()
                sign = bean.sign
            })
        }
    }
}
