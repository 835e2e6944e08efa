package com.cymezo.pix.net

import com.cymezo.pix.APP
import f.b.a.e_2
import h.a0
import h.c0
import h.e0
import h.f0
import h.f_2
import h.g0
import h.g_2
import h.z
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object OkHttpUtils {

    private val okHttpClient: c0
    private val gson: e_2
    private val jsonContentType: a0 = a0.f.b("application/json; charset=utf-8")

    private const val baseUrl = "https://api.service.example/api/"

    init {
        val builder = c0.a()
        builder.J(true)
        builder.c(15, TimeUnit.SECONDS)
        builder.d(15, TimeUnit.SECONDS)
        builder.K(15, TimeUnit.SECONDS)
        builder.I(15, TimeUnit.SECONDS)
        // header
        builder.a(object : z {
            override fun intercept(chain: z.a): g0 {
                val requestBuilder = chain.S().h()
                //添加 公共请求头
                val channel = APP.d.a().c()
                // Header values are read on every request, not fixed when the client is built.
                requestBuilder.a("Client-Type", channel)
                // A missing key is sent as an empty header rather than left out.
                requestBuilder.a("User-Key", com.cymezo.pix.config.b.e() ?: "")
                requestBuilder.a("Software-Version", "1.0.2")
                return chain.a(requestBuilder.b())
            }
        })
        // request logging, switched off
        builder.a(h.l0.a().apply { b(h.l0.a.a_2.NONE) })
        okHttpClient = builder.b()
        gson = e_2()
    }

    suspend fun <T> post(
            path: String,
            clazz: Class<T>,
            bodyJson: f0? = null
    ): T = suspendCancellableCoroutine { cont ->
        // empty body without content type when none is given
        val realBody = bodyJson ?: with(f0.a) { "".f() }
        val request = e0.a().g(realBody).j(baseUrl + path).b()
        val call = okHttpClient.a(request)
        // Cancelling the coroutine also cancels the call, so an abandoned request does not keep
        // running.
        cont.invokeOnCancellation { call.cancel() }
        call.V(
                object : g_2 {
                    override fun onFailure(call: f_2, e: IOException) {
                        // Every IOException gets the same timeout message, whatever its real
                        // cause.
                        cont.resumeWithException(AppHttpException("网络超时，请重试"))
                    }

                    override fun onResponse(call: f_2, response: g0) {
                        val json: String? = response.b()?.t()
                        when {
                            // A blank body is checked first, so it fails even when response.z() is
                            // true. A non-blank body still fails when z() is false.
                            json.isNullOrBlank() -> cont.resumeWithException(
                                    AppHttpException("服务器无响应")
                            )
                            response.z() -> cont.resume(jsonCover(json, clazz))
                            else -> cont.resumeWithException(
                                    AppHttpException("服务器无响应")
                            )
                        }
                    }
                }
        )
    }

    fun <T> jsonCover(json: String, clazz: Class<T>): T = gson.i(json, clazz)
}
