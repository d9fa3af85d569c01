package com.velvidex.b.base.tool

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.velvidex.base.library.tool.MToast

object QQUtils {

    /**
     * 跳转 QQ 加群页面
     *
     * @param key 群的 Android key
     * @param qq  群号，打不开 QQ 时提示给用户
     * @return 是否打开了 QQ
     */
    fun joinQQGroup(activity: Activity, key: String, qq: String): Boolean {
        val intent = Intent()
        intent.data = Uri.parse(
            "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key"
        )
        return try {
            activity.startActivity(intent)
            true
        } catch (e: Exception) {
            // 未安装手Q或安装的版本不支持
            MToast.show("未安装QQ或版本不支持，请手动加群：$qq")
            false
        }
    }
}
