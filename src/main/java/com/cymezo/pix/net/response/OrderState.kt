/*
 * Response holding one boolean, pay_state, on top of BaseResponse fields.
 */
package com.cymezo.pix.net.response

data class OrderState(val pay_state: Boolean) : BaseResponse()
