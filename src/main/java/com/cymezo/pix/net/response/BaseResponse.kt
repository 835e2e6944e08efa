package com.cymezo.pix.net.response

/**
 * What every answer of the server carries besides its data: an error message, when there is one.
 */
open class BaseResponse {
    val error: String? = null
}
