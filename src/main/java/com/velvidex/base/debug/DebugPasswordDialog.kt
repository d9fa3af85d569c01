/*
 * Shows a password prompt before the debug panel opens and reports the outcome through an optional
 * MCallBackResult; setListener returns the dialog so it can be chained before show.
 */
package com.velvidex.base.debug

import android.app.Activity
import android.app.AlertDialog
import android.text.InputType
import android.widget.EditText
import com.velvidex.base.BuildConfig
import com.velvidex.base.library.callback.MCallBackResult
import com.velvidex.base.library.tool.MToast

/**
 * 打开调试面板前的密码框：点确定时输入与 BuildConfig.DEBUG_PWD 完全一致回调 true，
 * 否则提示密码错误并回调 false；取消不回调。
 */
class DebugPasswordDialog(private val activity: Activity) {

    /**
     * Read when OK is clicked, not when show is called, so a listener set after show still gets
     * the result; if it is null, the result is dropped.
     */
    private var listener: MCallBackResult<Boolean>? = null

    fun setListener(listener: MCallBackResult<Boolean>): DebugPasswordDialog {
        this.listener = listener
        return this
    }

    fun show() {
        val input = EditText(activity).apply {
            hint = "请输入密码"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        AlertDialog.Builder(activity)
            .setTitle("调试面板")
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val pass = input.text.toString() == BuildConfig.DEBUG_PWD
                if (!pass) {
                    MToast.show("密码错误")
                }
                listener?.onResult(pass)
            }
            .show()
    }
}
