/*
 * Provides the monotonic boot clock for durations, the device wall clock for timestamps, and a
 * date formatter.
 */
package com.velvidex.base.library.tool

import android.os.SystemClock
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间工具。
 */
object MTime {

    /**
     * 开机以来的毫秒数（含休眠），用于计算时长。
     */
    fun getElapsedRealtime(): Long = SystemClock.elapsedRealtime()

    /**
     * 当前时间毫秒数，用作上报时间戳。
     */
    val currentServerTimeMillis: Long
        get() = System.currentTimeMillis()

    /**
     * 格式化为 yyyy-MM-dd HH:mm:ss。
     */
    fun getFormatedTime(timeMillis: Long): String {
        // Creates a new formatter on each call, so no formatter state is shared between threads;
        // the time zone is the device default.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date(timeMillis))
    }
}
