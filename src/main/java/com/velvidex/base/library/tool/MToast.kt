/*
 * Shows short toasts with the application context and switches to the main looper when called from
 * another thread. Blank messages are dropped. showDebug adds the log switch as a gate, which reads
 * MLog, and through it MStore, on first use.
 */
package com.velvidex.base.library.tool

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog

/**
 * Toast 工具。可在任意线程调用，显示总在主线程进行。
 */
object MToast {
    private fun runOnMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            // Posted blocks run later, so when this is called off the main thread the toast
            // appears after the call returns.
            Handler(Looper.getMainLooper()).post(block)
        }
    }

    fun show(msg: String) {
        if (msg.isBlank()) return
        runOnMain {
            Toast.makeText(BaseApp.instance, msg, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 仅在日志开启时显示，用于调试信息。
     */
    fun showDebug(msg: String) {
        if (MLog.isLogEnable()) {
            show(msg)
        }
    }

    /**
     * 显示自定义布局的 Toast。
     */
    fun showView(view: View) {
        runOnMain {
            val toast = Toast(BaseApp.instance)
            toast.duration = Toast.LENGTH_SHORT
            @Suppress("DEPRECATION")
            toast.view = view
            toast.show()
        }
    }
}
