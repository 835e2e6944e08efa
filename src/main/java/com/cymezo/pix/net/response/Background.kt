/*
 * Response holding groups, each with a name, a type and string data.
 */
package com.cymezo.pix.net.response

class Background : BaseResponse() {

    data class GroupBean(var name: String, var type: String, var data: List<String>)

    val data: ArrayList<GroupBean> = ArrayList()
}
