/*
 * Loads the order list and deletes orders through the HTTP API, publishing each response in its
 * own LiveData; deleting does not touch orderListResult.
 */
package com.cymezo.pix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.pix.net.HttpKt.getHttpApi
import com.cymezo.pix.net.deleteOrder
import com.cymezo.pix.net.orderList
import com.cymezo.pix.net.response.BaseResponse
import com.cymezo.pix.net.response.OrderList

class MyPhotoViewModel : BaseViewModel() {
    val orderListResult = MutableLiveData<OrderList>()
    val deleteResult = MutableLiveData<BaseResponse>()

    fun loadOrderList() = launch {
        // Setting value directly requires the main thread, so launch must run this block there.
        orderListResult.value = getHttpApi().orderList()
    }

    fun deleteOrder(orderId:String) = launch {
        // The response is posted as returned, whatever it reports; observers judge success from
        // it.
        val response = getHttpApi().deleteOrder(orderId)
        deleteResult.value = response
    }
}
