/*
 * Fetches Alipay or WeChat payment parameters for an order, and checks whether an order or a VIP
 * order has been paid. The fetches post to private live data that the pay screen reads through
 * read-only getters. The checks are suspend functions that the caller awaits, and they return the
 * server's pay_state unchanged.
 */
package com.cymezo.pix.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cymezo.pix.net.HttpKt.getHttpApi
import com.cymezo.pix.net.HttpKt.requestParams
import com.cymezo.pix.net.aliPay
import com.cymezo.pix.net.orderState
import com.cymezo.pix.net.response.AliPayBean
import com.cymezo.pix.net.response.WechatPayBean
import com.cymezo.pix.net.vipOrderState
import com.cymezo.pix.net.wechatPay

class PayViewModel : BaseViewModel() {
    private val aliPay = MutableLiveData<AliPayBean>()
    private val wechatPay = MutableLiveData<WechatPayBean>()

    /**
     * Exposes the errorMessage kept by BaseViewModel as read-only.
     */
    fun errorMessage(): LiveData<String> = errorMessage

    fun aliPayLiveData(): LiveData<AliPayBean> = aliPay

    fun wechatPayLiveData(): LiveData<WechatPayBean> = wechatPay

    /**
     * Use checkVipOrderPaid for VIP orders; each method queries its own endpoint.
     */
    suspend fun checkOrderPaid(orderId: String) = getHttpApi().orderState(orderId).pay_state

    suspend fun checkVipOrderPaid(orderId: String) = getHttpApi().vipOrderState(orderId).pay_state

    fun requestAliPay(orderId: String) = launch {
        // The answer carries the order data that PayCallbackHolder.aliPay needs to open Alipay.
        aliPay.value = getHttpApi().aliPay(requestParams("order_id" to orderId))
    }

    fun requestWechatPay(orderId: String) = launch {
        // The answer holds the fields that PayCallbackHolder.wechatPay copies into WeChat's
        // PayReq.
        wechatPay.value = getHttpApi().wechatPay(requestParams("order_id" to orderId))
    }
}
