/*
 * Builds a SpannableString from the receiver in which the first occurrence of toSpan becomes
 * clickable and, if a color is given, tinted.
 */
package com.fenvevo.merchant.reader.autoreceipt

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

fun String.getClickableUnderlinedSpan(
    toSpan: String,
    color: Int = 0,
    clickEvent: (View) -> Unit
): SpannableString {
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            widget.cancelPendingInputEvents()
            clickEvent(widget)
        }
    }
    // toSpan must occur in the receiver, because indexOf gives -1 when it is absent and setSpan
    // rejects that range.
    val start = indexOf(toSpan)
    val end = start + toSpan.length
    val spannable = SpannableString(this)
    spannable.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    // A color of 0 means no tint is applied.
    if (color != 0) spannable.setSpan(
        ForegroundColorSpan(color),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )

    return spannable
}
