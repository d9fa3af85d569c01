/*
 * Real-name check dialog. The submit button sends the trimmed name and ID number to
 * MNet.checkIdentityAuth. On success the dialog shows a toast and closes; on failure it writes the
 * server's reason into the tips line.
 */
package com.velvidex.b.base.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.velvidex.b.base.R
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast

/**
 * 实名认证：填写姓名与身份证号提交校验，通过后关闭，未通过则显示原因
 */
class RealNameAuthDialog(activity: Activity) : Dialog(activity) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_real_name_auth_dialog)
        // Neither the back key nor an outside tap closes the dialog, so in this code only a
        // passing check dismisses it.
        setCancelable(false)
        val nameEdit = findViewById<EditText>(R.id.editText_name)
        val idCardEdit = findViewById<EditText>(R.id.editText_id_card)
        val tips = findViewById<TextView>(R.id.tv_real_name_auth_tips)
        findViewById<View>(R.id.tv_real_name_auth).setOnClickListener {
            // Set before the request, so each submit clears any earlier error; a failure then
            // overwrites it with errorInfo.
            tips.text = "认证中…"
            MNet.checkIdentityAuth(
                nameEdit.text.toString().trim(),
                idCardEdit.text.toString().trim(),
                object : MCallbackNet<RealNameAuthResult> {
                    override fun onSuccess(result: RealNameAuthResult) {
                        MToast.show("实名认证成功")
                        dismiss()
                    }

                    override fun onFailed(errorCode: Int, errorInfo: String) {
                        tips.text = errorInfo
                    }
                })
        }
    }
}
