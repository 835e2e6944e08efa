/*
 * Binds each question's title and answer. Whether the answer shows is kept in the item's own
 * isOpen flag, so the state survives rebinding and scrolling.
 */
package com.cymezo.pix.adapter

import android.view.View
import android.widget.TextView
import com.cymezo.pix.R
import com.cymezo.pix.net.response.Problem

/**
 * Common questions; a tap opens or closes the answer.
 */
class ProblemAdapter : BaseListAdapter<Problem.Result>(ArrayList(), R.layout.item_problem) {
    override fun bindItem(item: View, data: Problem.Result, position: Int) {
        item.findViewById<TextView>(R.id.tvTitle).text = data.title
        val content = item.findViewById<TextView>(R.id.tvContent)
        content.text = data.content
        content.visibility = if (data.isOpen) View.VISIBLE else View.GONE
        item.setOnClickListener {
            // Flips the flag and rebinds only this row, which runs the visibility line again.
            data.isOpen = !data.isOpen
            notifyItemChanged(position)
        }
    }
}
