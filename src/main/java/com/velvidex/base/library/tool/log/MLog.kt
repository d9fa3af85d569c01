/*
 * Gates logcat output on a switch that is cached in memory after the first isLogEnable call. Later
 * writes to the stored key take effect only through setLogEnable or a new process.
 */
package com.velvidex.base.library.tool.log

import android.util.Log
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore

/**
 * 日志工具。开关初值取自存储的 key_log_switch，未存储时跟随 debug 标记。
 */
object MLog {
    private const val TAG = "MLog"

    /** 首次使用时从存储读取 */
    private var logEnable: Boolean? = null

    fun isLogEnable(): Boolean {
        // Reading the store needs MStore.init to have run, so the first log call must come after
        // it.
        return logEnable ?: MStore.getBoolean(MStoreKey.KEY_LOG_SWITCH, BaseApp.isDebug()).also {
            logEnable = it
        }
    }

    /**
     * 只改变当前进程的开关，持久化由调用方写 key_log_switch。
     */
    fun setLogEnable(enable: Boolean) {
        logEnable = enable
    }

    fun d(msg: String) = d(TAG, msg)

    fun d(tag: String, msg: String) {
        if (isLogEnable()) Log.d(tag, msg)
    }

    fun i(msg: String) = i(TAG, msg)

    fun i(tag: String, msg: String) {
        if (isLogEnable()) Log.i(tag, msg)
    }

    fun e(msg: String) = e(TAG, msg)

    fun e(tag: String, msg: String) {
        if (isLogEnable()) Log.e(tag, msg)
    }
}
