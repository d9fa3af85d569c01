/*
 * Shows a two-button dialog from layout login_hint_dialog and reports the choice through an
 * optional MCallBackResult<Boolean>. Agree gives true and disagree gives false. Either button
 * dismisses the dialog before the callback runs, and with no listener set the dialog just closes.
 */
package com.velvidex.base.business.enter.after.login

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.Button

import com.velvidex.base.R
import com.velvidex.base.library.callback.MCallBackResult

/**
 * 未勾选协议时登录前的提示：同意回调 true，取消回调 false
 */
class LoginHintDialog(activity: Activity) : Dialog(activity) {
    private var listener: MCallBackResult<Boolean>? = null

    /**
     * Returns this, so it can be chained with show(). Set it before a button is pressed, because a
     * click with a null listener reports nothing.
     */
    fun setListener(listener: MCallBackResult<Boolean>): LoginHintDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_hint_dialog)

        findViewById<Button>(R.id.tv_agree).setOnClickListener {
            dismiss()
            listener?.onResult(true)
        }
        findViewById<Button>(R.id.tv_disagree).setOnClickListener {
            dismiss()
            listener?.onResult(false)
        }
    }
}
