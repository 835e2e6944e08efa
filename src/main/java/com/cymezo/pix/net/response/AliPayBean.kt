/*
 * Response holding a single string result on top of BaseResponse fields.
 */
package com.cymezo.pix.net.response

data class AliPayBean(val result: String) : BaseResponse()
