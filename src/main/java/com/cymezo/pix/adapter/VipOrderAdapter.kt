/*
 * Binds one VIP order per row: a fixed label with the order number, the payment time and the fee.
 * Rows take no clicks.
 */
package com.cymezo.pix.adapter

import android.view.View
import android.widget.TextView
import com.cymezo.pix.R
import com.cymezo.pix.net.response.VipOrder
import com.cymezo.pix.util.setPriceText

/**
 * The user's VIP orders: number, payment time and fee.
 */
class VipOrderAdapter : BaseListAdapter<VipOrder.DataBean>(ArrayList(), R.layout.item_vip_order) {
    override fun bindItem(item: View, data: VipOrder.DataBean, position: Int) {
        item.findViewById<TextView>(R.id.tvTitle).text = "订单号：${data.order_id}"
        item.findViewById<TextView>(R.id.tvTime).text = data.payment_time
        // fee is in cents, so 500 shows as ¥5.0, with the sign at 12sp and the amount at 18sp.
        item.findViewById<TextView>(R.id.tv_price).setPriceText(data.fee, 12, 18, "#363636")
    }
}
