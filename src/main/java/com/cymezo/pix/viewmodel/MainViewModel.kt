/*
 * Drives an image flow against the HTTP API and publishes each result through LiveData for the UI.
 * prune uploads a bitmap, starts a prune task and polls for its result. getBackground loads
 * background data and retries until that succeeds. createOrder uploads a second file and builds an
 * order from both uploaded names and the first background. createPoster fetches a poster for an
 * order. Failures are reported through the inherited errorMessage, and createOrder only acts once
 * prune and getBackground have stored their results.
 */
package com.cymezo.pix.viewmodel

import android.graphics.Bitmap
import com.google.gson.Gson
import androidx.lifecycle.MutableLiveData
import com.cymezo.pix.net.HttpKt.getHttpApi
import com.cymezo.pix.net.background
import com.cymezo.pix.net.createOrder
import com.cymezo.pix.net.createPoster
import com.cymezo.pix.net.pruneTask
import com.cymezo.pix.net.upload
import com.cymezo.pix.net.uploadUrl
import com.cymezo.pix.net.HttpKt.requestParams
import com.cymezo.pix.net.response.Background
import com.cymezo.pix.net.response.BaseResponse
import com.cymezo.pix.net.response.Order
import com.cymezo.pix.net.response.Poster
import com.cymezo.pix.net.response.PruneResult
import com.cymezo.pix.net.response.UploadUrl
import com.cymezo.pix.util.readBytes
import java.io.File
import kotlinx.coroutines.delay
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.awaitResponse

class MainViewModel : BaseViewModel() {

    /**
     * Kept private so the upload target from prune can be reused later as original_name in
     * createOrder.
     */
    private val uploadUrl = MutableLiveData<UploadUrl>()

    val backgroundData = MutableLiveData<Background>()

    val pruneResult = MutableLiveData<PruneResult>()

    val order = MutableLiveData<Order>()

    val poster = MutableLiveData<Poster>()

    /**
     * With the default context the block runs on viewModelScope's main dispatcher, so setting
     * .value directly is allowed here.
     */
    fun prune(bitmap: Bitmap) = launch {
        val tempUploadUrl = getHttpApi().uploadUrl()
        uploadUrl.value = tempUploadUrl

        val response = getHttpApi().upload(tempUploadUrl.url, bitmap.readBytes().toRequestBody())
        if (!response.isSuccessful) {
            errorMessage.value = "请重新上传"
            return@launch
        }

        val task = getHttpApi().pruneTask(requestParams(
            "original_name" to tempUploadUrl.file_name
        ))

        // Poll the task result; code 602 keeps polling
        repeat(30) {
            try {
                val result = getHttpApi().pruneResult(task.task_id).awaitResponse()
                if (result.isSuccessful) {
                    pruneResult.value = result.body()
                    return@launch
                } else if (result.code() != 602) {
                    // Reads the error field of the JSON error body and falls back to a fixed
                    // message when the body or field is missing. A parse exception is caught below
                    // and counts as one more attempt.
                    errorMessage.value = result.errorBody()?.let { Gson().fromJson(it.string(), BaseResponse::class.java) }?.error ?: "制作失败,请更换照片"
                    return@launch
                }
            } catch (e: Exception) {
                // A failed request uses up one attempt instead of ending the loop.
                e.printStackTrace()
            }
            // Thirty attempts, each followed by 500 ms, mean at least 15 seconds of waiting before
            // the final failure message.
            delay(500)
        }
        errorMessage.value = "制作失败"
    }

    fun createOrder(file: File) = launch {
        // All three values must already be set by prune and getBackground, otherwise the call
        // returns silently.
        if (uploadUrl.value == null || pruneResult.value == null || backgroundData.value == null) return@launch

        val tempUploadUrl = getHttpApi().uploadUrl()
        if (!getHttpApi().upload(tempUploadUrl.url, file.readBytes().toRequestBody()).isSuccessful) {
            errorMessage.value = "请重新上传"
            return@launch
        }
        // If the background list is empty, data[0] throws, and the base launcher reports its
        // generic message.
        val tempOrder = getHttpApi().createOrder(requestParams(
            "img_name" to tempUploadUrl.file_name,
            "original_name" to uploadUrl.value!!.file_name,
            "background_name" to backgroundData.value!!.data[0].name
        ))
        order.value = tempOrder
    }

    fun createPoster(orderId: String) = launch {
        poster.value = getHttpApi().createPoster(orderId)
    }

    // Retries after a short delay when loading fails
    fun getBackground() {
        launch({
            backgroundData.value = getHttpApi().background()
        }, {
            delay(500)
            // Each retry launches a new coroutine. Retries continue without limit until loading
            // succeeds or the scope is cancelled, and errorMessage is never set on this path.
            getBackground()
        })
    }
}
