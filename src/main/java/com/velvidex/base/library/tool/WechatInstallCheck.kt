/*
 * Probes the package manager for the WeChat package and reports the result to the stat helper on
 * every call, installed or not.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.content.pm.PackageManager
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * 微信安装检测。
 */
object WechatInstallCheck {
    private const val WECHAT_PACKAGE = "com.tencent.mm"

    /**
     * 是否安装了微信，并上报检测结果。
     */
    fun check(context: Context): Boolean {
        val installed = try {
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        MStatNew.hitWechatInstall(if (installed) "已安装微信" else "未安装微信")
        return installed
    }
}
