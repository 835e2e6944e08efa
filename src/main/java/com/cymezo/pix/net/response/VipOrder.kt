/*
 * Response listing orders, each with id, payment time, integer fee and logo URL.
 */
package com.cymezo.pix.net.response

class VipOrder : BaseResponse() {
    val data = listOf<DataBean>()

    data class DataBean(
        val order_id: String,
        val payment_time: String,
        val fee: Int,
        val vip_logo_url: String
    )
}
