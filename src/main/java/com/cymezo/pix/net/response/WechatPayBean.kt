/*
 * Wraps an optional result carrying WeChat payment request fields.
 */
package com.cymezo.pix.net.response

class WechatPayBean : BaseResponse() {

    var result: ResultBean? = null
        /**
         * Only this class can assign it; otherwise null.
         */
        private set

    data class ResultBean(
        val appid: String,
        val noncestr: String,
        val `package`: String,
        val partnerid: String,
        val prepayid: String,
        val sign: String,
        val timestamp: Int
    )
}
