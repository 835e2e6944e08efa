package com.cymezo.pix.net

import com.cymezo.pix.net.response.Background
import com.cymezo.pix.net.response.BaseResponse
import com.cymezo.pix.net.response.Order
import com.cymezo.pix.net.response.OrderList
import com.cymezo.pix.net.response.Poster
import com.cymezo.pix.net.response.PruneTask
import com.cymezo.pix.net.response.UploadUrl
import com.cymezo.pix.net.response.UserKey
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

suspend fun HttpService.createPoster(orderId: String): Poster = suspendCoroutineUninterceptedOrReturn { createPoster(orderId, it) }

suspend fun HttpService.createOrder(params: RequestBody): Order = suspendCoroutineUninterceptedOrReturn { createOrder(params, it) }

suspend fun HttpService.upload(url: String, photo: RequestBody): Response<ResponseBody> = suspendCoroutineUninterceptedOrReturn { upload(url, photo, it) }

suspend fun HttpService.uploadUrl(): UploadUrl = suspendCoroutineUninterceptedOrReturn { uploadUrl(it) }

suspend fun HttpService.pruneTask(params: RequestBody): PruneTask = suspendCoroutineUninterceptedOrReturn { pruneTask(params, it) }
