/*
 * Converts dp to pixels, rounding half up: 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
 */
package com.velvidex.base.library.tool

import com.velvidex.base.business.base.BaseApp

/**
 * 屏幕尺寸工具。
 */
object MScreen {

    fun dp2px(dp: Int): Int {
        val density = BaseApp.instance.resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }
}
