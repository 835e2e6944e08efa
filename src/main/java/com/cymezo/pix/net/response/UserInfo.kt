/*
 * Response whose nullable result holds profile and membership fields; only oauth_id and
 * vip_expire_time inside it may be null.
 */
package com.cymezo.pix.net.response

class UserInfo : BaseResponse() {
    var result: ResultBean? = null

    data class ResultBean(
        val head_url: String,
        val nickname: String,
        val whether_sign_account: Boolean,
        val oauth_id: String?,
        val order_num: Int,
        val whether_vip: Boolean,
        val vip_expire_time: String?
    )
}
