/*
 * Response listing orders; each order holds an id, background name, creation time, Long fee,
 * payment state code and url.
 */
package com.cymezo.pix.net.response

class OrderList : BaseResponse() {
    data class OrderBean(
        val background_name: String,
        val create_time: String,
        val fee:Long,
        val order_id: String,
        val payment_state: Int,
        val url: String,
    )

    val data: ArrayList<OrderBean> = ArrayList()
}
