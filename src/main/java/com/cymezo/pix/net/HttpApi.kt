/*
 * Wraps each HttpService call as a Kotlin suspend extension, and adds httpRequest to send a
 * decoded answer to success or to error according to its error field. Each wrapper hands its own
 * continuation to the Java method. suspendCoroutineUninterceptedOrReturn accepts either a value
 * returned at once or the suspend marker, after which the Java side resumes the continuation
 * later. Callers run these inside coroutines, then pass the result to httpRequest or read its
 * fields directly. A failure thrown by the Java call surfaces as an exception at the suspend
 * point, not through httpRequest.
 */
package com.cymezo.pix.net

import com.cymezo.pix.net.response.AliPayBean
import com.cymezo.pix.net.response.AppSwitch
import com.cymezo.pix.net.response.Background
import com.cymezo.pix.net.response.BaseResponse
import com.cymezo.pix.net.response.Order
import com.cymezo.pix.net.response.OrderState
import com.cymezo.pix.net.response.OrderList
import com.cymezo.pix.net.response.Poster
import com.cymezo.pix.net.response.Problem
import com.cymezo.pix.net.response.PruneTask
import com.cymezo.pix.net.response.ServicePhone
import com.cymezo.pix.net.response.UploadUrl
import com.cymezo.pix.net.response.UserInfo
import com.cymezo.pix.net.response.UserKey
import com.cymezo.pix.net.response.VipOrder
import com.cymezo.pix.net.response.VipOrderResult
import com.cymezo.pix.net.response.VipSetMeal
import com.cymezo.pix.net.response.WechatPayBean
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response

// HttpService is a Java interface, so Kotlin sees its suspending methods as plain ones that take
// a continuation: these let Kotlin callers suspend on them.

suspend fun HttpService.deleteOrder(orderId: String): BaseResponse = suspendCoroutineUninterceptedOrReturn { deleteOrder(orderId, it) }

suspend fun HttpService.background(): Background = suspendCoroutineUninterceptedOrReturn { background(it) }

suspend fun HttpService.user(): UserKey = suspendCoroutineUninterceptedOrReturn { user(it) }

suspend fun HttpService.orderList(): OrderList = suspendCoroutineUninterceptedOrReturn { orderList(it) }

/**
 * The order id selects the order the poster is made for.
 */
suspend fun HttpService.createPoster(orderId: String): Poster = suspendCoroutineUninterceptedOrReturn { createPoster(orderId, it) }

suspend fun HttpService.createOrder(params: RequestBody): Order = suspendCoroutineUninterceptedOrReturn { createOrder(params, it) }

/**
 * This answer is a raw Retrofit Response rather than a BaseResponse, so httpRequest cannot take
 * it. The caller must check the HTTP status itself and close the body.
 */
suspend fun HttpService.upload(url: String, photo: RequestBody): Response<ResponseBody> = suspendCoroutineUninterceptedOrReturn { upload(url, photo, it) }

suspend fun HttpService.uploadUrl(): UploadUrl = suspendCoroutineUninterceptedOrReturn { uploadUrl(it) }

suspend fun HttpService.pruneTask(params: RequestBody): PruneTask = suspendCoroutineUninterceptedOrReturn { pruneTask(params, it) }

suspend fun HttpService.appSwitch(): AppSwitch = suspendCoroutineUninterceptedOrReturn { appSwitch(it) }

suspend fun HttpService.userInfo(): UserInfo = suspendCoroutineUninterceptedOrReturn { userInfo(it) }

suspend fun HttpService.sendCode(params: RequestBody): BaseResponse = suspendCoroutineUninterceptedOrReturn { sendCode(params, it) }

suspend fun HttpService.login(params: RequestBody): UserKey = suspendCoroutineUninterceptedOrReturn { login(params, it) }

suspend fun HttpService.wechatLogin(params: RequestBody): UserKey = suspendCoroutineUninterceptedOrReturn { wechatLogin(params, it) }

/**
 * Regular orders and VIP orders are looked up through separate calls, though both return
 * OrderState, so an id must go to the matching method.
 */
suspend fun HttpService.orderState(orderId: String): OrderState = suspendCoroutineUninterceptedOrReturn { orderState(orderId, it) }

suspend fun HttpService.vipOrderState(orderId: String): OrderState = suspendCoroutineUninterceptedOrReturn { vipOrderState(orderId, it) }

suspend fun HttpService.aliPay(params: RequestBody): AliPayBean = suspendCoroutineUninterceptedOrReturn { aliPay(params, it) }

suspend fun HttpService.wechatPay(params: RequestBody): WechatPayBean = suspendCoroutineUninterceptedOrReturn { wechatPay(params, it) }

suspend fun HttpService.vipMeals(): VipSetMeal = suspendCoroutineUninterceptedOrReturn { vipMeals(it) }

suspend fun HttpService.createVipOrder(params: RequestBody): VipOrderResult = suspendCoroutineUninterceptedOrReturn { createVipOrder(params, it) }

suspend fun HttpService.vipOrders(): VipOrder = suspendCoroutineUninterceptedOrReturn { vipOrders(it) }

suspend fun HttpService.servicePhone(): ServicePhone = suspendCoroutineUninterceptedOrReturn { servicePhone(it) }

/**
 * type picks which set of questions the server returns.
 */
suspend fun HttpService.problem(type: String): Problem = suspendCoroutineUninterceptedOrReturn { problem(type, it) }

/**
 * Hands a server answer to success, or its error message to error (code -1) when it carries one.
 */
fun <T : BaseResponse> httpRequest(response: T, success: (T) -> Unit, error: (Int, String) -> Unit) {
    // A null or empty error both count as success, so an error of "" still reaches success.
    val message = response.error
    // The code passed to error is always -1 here, because the answer carries no numeric code of
    // its own.
    if (message.isNullOrEmpty()) success(response) else error(-1, message)
}

/**
 * Drops failures: an answer with an error message never reaches success and nothing else is
 * called.
 */
fun <T : BaseResponse> httpRequest(response: T, success: (T) -> Unit) = httpRequest(response, success) { _, _ -> }
