/*
 * Wraps a SpannableString built from the given text, with null becoming empty. Calls to color add
 * spans to it in a chain, and toSpannable returns that same instance.
 */
package com.velvidex.base.library.tool

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

/**
 * 富文本构建：HSpannable.with(text).color(color, start, end).toSpannable()
 */
class HSpannable private constructor(text: String?) {

    private val spannable = SpannableString(text ?: "")

    /**
     * 给 [start, end) 的文字设置颜色。
     */
    fun color(color: Int, start: Int, end: Int): HSpannable {
        // Both ends are exclusive, so text later inserted at either edge does not take the color.
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun toSpannable(): Spannable = spannable

    companion object {
        fun with(text: String?): HSpannable = HSpannable(text)
    }
}
