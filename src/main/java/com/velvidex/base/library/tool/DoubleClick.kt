/*
 * Keeps one timestamp for all callers, so clicks on different buttons share the same 500 ms
 * window.
 */
package com.velvidex.base.library.tool

import android.os.SystemClock

/**
 * 防重复点击。
 */
object DoubleClick {
    private const val INTERVAL = 500L

    private var lastClickTime: Long? = null

    /**
     * 距上一次点击不足 [INTERVAL] 毫秒时返回 true（应忽略本次点击），否则记下本次点击并返回 false。
     */
    fun doubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastClickTime
        // Rejected clicks keep the old timestamp: clicks at 0, 300 and 600 ms are accepted,
        // rejected and accepted.
        if (last != null && now - last < INTERVAL) {
            return true
        }
        lastClickTime = now
        return false
    }
}
