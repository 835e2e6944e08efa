package com.cymezo.pix.net.response

/**
 * Response carrying a poster name and picture string; equality compares only these two.
 */
data class Poster(val poster_name: String, val poster_pic: String) : BaseResponse()
