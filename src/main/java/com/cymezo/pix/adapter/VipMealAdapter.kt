/*
 * Binds each VIP meal's name and price and highlights one row. selectedPosition is the only
 * selection state, and callers read it to learn which meal was chosen.
 */
package com.cymezo.pix.adapter

import android.view.View
import android.widget.TextView
import com.cymezo.pix.R
import com.cymezo.pix.net.response.VipSetMeal
import com.cymezo.pix.util.setPriceText

/**
 * The VIP meals; a tap selects one (the first to begin with).
 */
class VipMealAdapter : BaseListAdapter<VipSetMeal.DataBean>(ArrayList(), R.layout.item_vip_meal) {
    /**
     * Starts at 0, so the first meal is selected before any tap.
     */
    var selectedPosition = 0
        private set

    override fun bindItem(item: View, data: VipSetMeal.DataBean, position: Int) {
        item.findViewById<TextView>(R.id.tvTitle).text = data.name
        // The price is in cents, so 1990 shows as ¥19.9.
        item.findViewById<TextView>(R.id.tv_price).setPriceText(data.cheap_price, 14, 24, "#363636")
        item.setBackgroundResource(if (position == selectedPosition) R.drawable.bg_vip_meal_selected else R.drawable.pix_shape_gray_2dp)
        item.setOnClickListener {
            val old = selectedPosition
            selectedPosition = position
            // Rebinding only the old row and the new row moves the highlight without redrawing the
            // list. Tapping the selected row rebinds it twice.
            notifyItemChanged(old)
            notifyItemChanged(position)
        }
    }
}
