/*
 * Decides whether the device looks like an emulator, first from Build fields and then from the
 * network operator name. check reports a positive result to the stat helper.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * 模拟器检测。
 */
object MEmulator {

    /**
     * 检测并在是模拟器时上报。
     */
    fun check(context: Context) {
        if (isEmulator(context)) {
            MStatNew.hitEmulator()
        }
    }

    /**
     * Uses the application context, while check uses the caller's context for the same private
     * test.
     */
    fun isEmulator(): Boolean = isEmulator(BaseApp.instance)

    /**
     * 依据系统构建信息和模拟器默认的运营商名 "Android" 判断。
     */
    private fun isEmulator(context: Context): Boolean {
        val byBuild = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE == "goldfish"
                || Build.HARDWARE == "ranchu"
                || Build.HARDWARE.contains("vbox")
                || Build.PRODUCT.startsWith("sdk")
                || Build.PRODUCT == "google_sdk"
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
        // A Build match returns early, so the telephony lookup runs only when no Build field
        // matched.
        if (byBuild) return true
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // A missing TelephonyManager gives null here, which does not equal "android", so the
        // answer is false.
        return "android".equals(tm?.networkOperatorName, ignoreCase = true)
    }
}
