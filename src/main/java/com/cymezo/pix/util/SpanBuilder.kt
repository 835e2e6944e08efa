package com.cymezo.pix.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

/**
 * Styled text: each setter styles the whole text so far; join puts two builders' texts together.
 */
class SpanBuilder(text: CharSequence) {
    private val text = SpannableStringBuilder(text)

    fun setTextSize(sp: Int) = apply { span(AbsoluteSizeSpan(sp, true)) }

    fun setTextColor(color: Int) = apply { span(ForegroundColorSpan(color)) }

    fun setBold() = apply { span(StyleSpan(Typeface.BOLD)) }

    fun build(): CharSequence = text

    private fun span(what: Any) = text.setSpan(what, 0, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun spanOf(text: CharSequence) = SpanBuilder(text)

fun SpanBuilder.join(other: SpanBuilder) = SpanBuilder(SpannableStringBuilder(build()).append(other.build()))

/** Shows a fee in cents as "¥" and the amount in yuan, in the given sizes and colour. */
fun TextView.setPriceText(fee: Int, symbolSize: Int, priceSize: Int, color: String) {
    text = spanOf("¥").setTextSize(symbolSize).join(spanOf("${fee / 100f}").setTextSize(priceSize))
        .setTextColor(Color.parseColor(color)).build()
}
