/*
 * Anti-addiction notice that closes only through its confirm button, which dismisses the dialog
 * and then reports true to the listener.
 */
package com.velvidex.b.base.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import com.velvidex.b.base.R
import com.velvidex.base.library.callback.MCallBackResult

/**
 * 防沉迷实名提示；点击确定后关闭，并告知监听方
 */
class RealNameTipDialog(activity: Activity) : Dialog(activity) {

    private var listener: MCallBackResult<Boolean>? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_real_name_tip_dialog)
        setCancelable(false)
        findViewById<View>(R.id.tv_bt).setOnClickListener {
            dismiss()
            // The result is always true; with no listener set, the dialog simply closes.
            listener?.onResult(true)
        }
    }

    fun setListener(listener: MCallBackResult<Boolean>): RealNameTipDialog {
        this.listener = listener
        return this
    }

    /**
     * 替换默认的提示内容
     */
    fun setContent(content: String): RealNameTipDialog {
        // Can be called right after construction, because init has already set the layout.
        findViewById<TextView>(R.id.tv_content).text = content
        return this
    }
}
