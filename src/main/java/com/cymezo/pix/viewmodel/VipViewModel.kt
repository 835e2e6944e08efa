/*
 * Loads the VIP meals, creates a VIP order for a chosen meal, and loads the user's past VIP
 * orders, each into its own live data. createOrder and loadOrders pass a failure block that writes
 * null, so their observers must handle null. getVipMealSet has no such block.
 */
package com.cymezo.pix.viewmodel

import androidx.lifecycle.MutableLiveData
import com.cymezo.pix.net.HttpKt.getHttpApi
import com.cymezo.pix.net.HttpKt.requestParams
import com.cymezo.pix.net.createVipOrder
import com.cymezo.pix.net.response.VipOrder
import com.cymezo.pix.net.response.VipOrderResult
import com.cymezo.pix.net.response.VipSetMeal
import com.cymezo.pix.net.vipMeals
import com.cymezo.pix.net.vipOrders

class VipViewModel : BaseViewModel() {
    val mealSetLiveData = MutableLiveData<List<VipSetMeal.DataBean>>()

    /** The created order, or null when none was created. */
    val orderResultLiveData = MutableLiveData<VipOrderResult?>()

    /** The user's VIP orders, or null when they could not be loaded. */
    val orderListLiveData = MutableLiveData<VipOrder?>()

    fun getVipMealSet() = launch {
        // Only the list of meals inside the answer is kept, not the answer itself.
        mealSetLiveData.value = getHttpApi().vipMeals().vip_recharge_data
    }

    fun createOrder(vipActivity: String) = launch({
        // The chosen meal is sent under the field vip_activity.
        orderResultLiveData.value = getHttpApi().createVipOrder(requestParams("vip_activity" to vipActivity))
    }, { orderResultLiveData.value = null })

    fun loadOrders() = launch({
        orderListLiveData.value = getHttpApi().vipOrders()
    }, { orderListLiveData.value = null })
}
