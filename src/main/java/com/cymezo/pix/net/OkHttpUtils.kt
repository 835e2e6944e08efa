/*
 * Builds one shared OkHttp client with 15-second timeouts and a header interceptor, and exposes a
 * suspending POST that parses JSON replies with Gson. post turns OkHttp's callback-based enqueue
 * into a coroutine result: the URL is baseUrl plus path, the body is read as text and mapped onto
 * the caller's class. Cancelling the coroutine cancels the HTTP call. Network errors, blank bodies
 * and non-success statuses all end as AppHttpException.
 */
package com.cymezo.pix.net

import com.cymezo.pix.APP
import com.cymezo.pix.config.AppPrefs
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object OkHttpUtils {

    private val okHttpClient: OkHttpClient
    private val gson: Gson
    private val jsonContentType: MediaType = "application/json; charset=utf-8".toMediaType()

    /**
     * The pix.api.url system property overrides the default, and path is appended with no
     * separator handling, so "user/info" yields ".../api/user/info".
     */
    private val baseUrl = System.getProperty("pix.api.url", "https://api.service.example/api/")

    init {
        val builder = OkHttpClient.Builder()
        builder.retryOnConnectionFailure(true)
        builder.connectTimeout(15, TimeUnit.SECONDS)
        builder.readTimeout(15, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        builder.callTimeout(15, TimeUnit.SECONDS)
        // header
        builder.addInterceptor(object : Interceptor {
            // Runs for every request on this client, so callers never set these headers
            // themselves; a missing user key still sends User-Key with an empty value.
            override fun intercept(chain: Interceptor.Chain): Response {
                val requestBuilder = chain.request().newBuilder()
                //添加 公共请求头
                val channel = APP.channel()
                requestBuilder.addHeader("Client-Type", channel)
                requestBuilder.addHeader("User-Key", AppPrefs.INSTANCE.userKey ?: "")
                requestBuilder.addHeader("Software-Version", "1.0.2")
                return chain.proceed(requestBuilder.build())
            }
        })
        // request logging, switched off
        builder.addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
        // Both vals are declared without initializers and must be assigned here before the object
        // is usable.
        okHttpClient = builder.build()
        gson = Gson()
    }

    suspend fun <T> post(
            path: String,
            clazz: Class<T>,
            bodyJson: RequestBody? = null
    ): T = suspendCancellableCoroutine { cont ->
        // empty body without content type when none is given
        val realBody = bodyJson ?: "".toRequestBody()
        val request = Request.Builder().post(realBody).url(baseUrl + path).build()
        val call = okHttpClient.newCall(request)
        // Registered before enqueue so that a coroutine cancelled while the call is in flight also
        // stops the network call.
        cont.invokeOnCancellation { call.cancel() }
        call.enqueue(
                object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        cont.resumeWithException(AppHttpException("网络超时，请重试"))
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // string() reads the whole body and closes it, so it can only be called
                        // once per response.
                        val json: String? = response.body?.string()
                        when {
                            // A blank body is checked first, so it fails even when the answer is a
                            // success. A non-blank body still fails when it is not.
                            json.isNullOrBlank() -> cont.resumeWithException(
                                    AppHttpException("服务器无响应")
                            )
                            // isSuccessful covers status codes 200–299, so a 404 with a JSON error
                            // body falls to the else branch.
                            response.isSuccessful -> cont.resume(jsonCover(json, clazz))
                            else -> cont.resumeWithException(
                                    AppHttpException("服务器无响应")
                            )
                        }
                    }
                }
        )
    }

    /**
     * Gson maps fields by name through reflection.
     */
    fun <T> jsonCover(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)
}
