/*
 * Forwards exceptions the app has caught to the Bugly crash reporting SDK.
 */
package com.velvidex.base.library.tool

import com.tencent.bugly.crashreport.CrashReport

/**
 * Bugly 上报工具。
 */
object BuglyUtils {

    /**
     * 上报捕获到的异常。
     */
    fun postCatchedException(e: Throwable) {
        CrashReport.postCatchedException(e)
    }
}
