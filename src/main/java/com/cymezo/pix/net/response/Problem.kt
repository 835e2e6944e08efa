/*
 * Response of title and content entries; isOpen, default false, is mutable.
 */
package com.cymezo.pix.net.response

class Problem : BaseResponse() {

    val result = listOf<Result>()

    data class Result(
        val title: String,
        val content: String,
        var isOpen: Boolean = false
    )
}
