package com.cymezo.pix.net.response

/**
 * Response carrying a user key and user id, compared by these two only.
 */
data class UserKey(val user_key: String, val user_id: String) : BaseResponse()
