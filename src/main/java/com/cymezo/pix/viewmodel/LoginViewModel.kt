/*
 * Requests SMS codes and logs the user in, either by phone and code or by a WeChat authorization
 * code. Both login routes publish to the same loginSuccess and loginError, so the screen treats
 * them alike. Each call passes launch the request block first and then a block that records
 * failure.
 */
package com.cymezo.pix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.pix.net.HttpKt.getHttpApi
import com.cymezo.pix.net.HttpKt.requestParams
import com.cymezo.pix.net.login
import com.cymezo.pix.net.response.BaseResponse
import com.cymezo.pix.net.response.UserKey
import com.cymezo.pix.net.sendCode
import com.cymezo.pix.net.wechatLogin

class LoginViewModel : BaseViewModel() {
    /** The server's answer to a code request, or null when it failed. */
    val sendCodeResult = MutableLiveData<BaseResponse?>()
    val loginSuccess = MutableLiveData<UserKey>()
    val loginError = MutableLiveData<String>()

    fun sendCode(phone: String) = launch({
        // Failure is recorded as null, so an observer must tell a null answer apart from a server
        // answer.
        sendCodeResult.value = getHttpApi().sendCode(requestParams("phone" to phone))
    }, { sendCodeResult.value = null })

    fun login(phone: String, code: String) = launch({
        // The server's UserKey is published as it comes, and its error field is not checked here.
        loginSuccess.value = getHttpApi().login(requestParams("phone" to phone, "code" to code))
    }, { loginError.value = "登录失败" })

    fun loginWithWechat(code: String) = launch({
        // code is the one WeChat returns through WechatLoginHelper.codeLiveData.
        loginSuccess.value = getHttpApi().wechatLogin(requestParams("code" to code))
    }, { loginError.value = "登录失败" })
}
