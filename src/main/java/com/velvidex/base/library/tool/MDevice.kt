/*
 * Reads the Android ID and returns an empty OAID, reporting failures to the stat helper. Each kind
 * of failure is reported at most once per process through its own flag, while the getters still
 * return a value on every call.
 */
package com.velvidex.base.library.tool

import android.annotation.SuppressLint
import android.provider.Settings
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * 设备标识。
 */
object MDevice {
    /** 上报会带上设备标识，失败只报一次，避免上报里再次取值时反复上报 */
    private var androidIdFailedReported = false
    private var oaidFailedReported = false

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String {
        // A null setting becomes empty and is then reported as blank below; an exception is
        // reported with its text and returns empty at once.
        val androidId = try {
            Settings.Secure.getString(BaseApp.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        } catch (e: Exception) {
            reportAndroidIdFailed("Exception:$e")
            return ""
        }
        if (androidId.isBlank()) {
            reportAndroidIdFailed("androidId为空")
        }
        return androidId
    }

    /**
     * 未接入 OAID 提供方，取不到 OAID，返回空串并上报。
     */
    fun getOaid(): String {
        if (!oaidFailedReported) {
            oaidFailedReported = true
            MStatNew.hitGetOaidFailed("未接入OAID服务")
        }
        return ""
    }

    private fun reportAndroidIdFailed(info: String) {
        if (!androidIdFailedReported) {
            androidIdFailedReported = true
            MStatNew.hitGetAndroidIdFailed(info)
        }
    }
}
