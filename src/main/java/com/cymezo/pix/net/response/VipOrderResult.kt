/*
 * Carries an order identifier and an integer fee on top of BaseResponse.
 */
package com.cymezo.pix.net.response

data class VipOrderResult(
    val order_id: String,
    val fee: Int
) : BaseResponse()
