/*
 * Account-deletion confirmation. The left button closes the dialog. The right button passes the
 * dialog to OnUnregisterListener, but only if the acknowledgement box is ticked.
 */
package com.velvidex.b.base.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.CheckBox
import com.velvidex.b.base.R
import com.velvidex.base.library.tool.MToast

/**
 * 注销账户确认：勾选知晓后才可注销
 */
class UnRegisterConfirmDialog(activity: Activity) : Dialog(activity) {

    interface OnUnregisterListener {
        fun onUnregister(dialog: UnRegisterConfirmDialog?)
    }

    private var listener: OnUnregisterListener? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.unregister_confirm_dialog)
        val checkBox = findViewById<CheckBox>(R.id.check_box)
        findViewById<View>(R.id.tv_left).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_right).setOnClickListener {
            // With the box unticked, only a toast appears and the listener is not called.
            if (!checkBox.isChecked) {
                MToast.show("请先勾选并确认注销须知")
                return@setOnClickListener
            }
            // The dialog stays open here; closing it is left to the listener.
            listener?.onUnregister(this)
        }
    }

    fun setListener(listener: OnUnregisterListener): UnRegisterConfirmDialog {
        this.listener = listener
        return this
    }
}
