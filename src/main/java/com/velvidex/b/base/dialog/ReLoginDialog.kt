/*
 * Re-login prompt whose three user actions each go to OnLoginListener: the relogin button, the
 * close icon and a back-key cancel.
 */
package com.velvidex.b.base.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import com.velvidex.b.base.R

/**
 * 登录失效，提示重新登录
 */
class ReLoginDialog(activity: Activity) : Dialog(activity) {

    interface OnLoginListener {
        /** 点击重新登录 */
        fun login(dialog: ReLoginDialog?)

        /** 点击关闭 */
        fun callInitCocos(dialog: ReLoginDialog?)

        /** 返回键取消 */
        fun cancel(dialog: ReLoginDialog?)
    }

    private var listener: OnLoginListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_relogin)
        // Taps outside the dialog are ignored, but the back key still cancels it and so reaches
        // cancel().
        setCanceledOnTouchOutside(false)
        // Neither button dismisses the dialog. With no listener set, the buttons do nothing.
        findViewById<View>(R.id.bt_relogin).setOnClickListener { listener?.login(this) }
        findViewById<View>(R.id.iv_close).setOnClickListener { listener?.callInitCocos(this) }
        setOnCancelListener { listener?.cancel(this) }
    }

    fun setListener(listener: OnLoginListener): ReLoginDialog {
        this.listener = listener
        return this
    }
}
