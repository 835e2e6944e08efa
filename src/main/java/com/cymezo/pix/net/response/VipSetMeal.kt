/*
 * Holds a list of recharge plans, each with prices, logo, name, type and activity text.
 */
package com.cymezo.pix.net.response

class VipSetMeal : BaseResponse() {
    /**
     * Starts as an empty list rather than null.
     */
    val vip_recharge_data: List<DataBean> = emptyList()

    data class DataBean(
        val cheap_price: Int,
        val logo_url: String,
        val name: String,
        val first_month: Boolean,
        val price: Int,
        val vip_activity: String,
        val vip_type: Int
    )
}
