package com.cymezo.pix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.pix.net.httpApi
import com.cymezo.pix.net.response.BaseResponse
import com.cymezo.pix.net.response.OrderList

/**
 * Assigning value rather than calling postValue requires each launch block to run on the main
 * thread.
 */
class MyPhotoViewModel : BaseViewModel() {
    val orderListResult = MutableLiveData<OrderList>()
    val deleteResult = MutableLiveData<BaseResponse>()

    fun loadOrderList() = launch {
        orderListResult.value = httpApi.orderList()
    }

    fun deleteOrder(orderId:String) = launch {
        val response = httpApi.deleteOrder(orderId)
        deleteResult.value = response
    }
}
