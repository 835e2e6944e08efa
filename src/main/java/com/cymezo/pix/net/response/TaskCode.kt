/*
 * Response with an optional url; Serializable so it can go into Intent extras.
 */
package com.cymezo.pix.net.response

import java.io.Serializable

data class TaskCode(var url: String? = null) : BaseResponse(), Serializable
