/*
 * Collects device, screen, storage and memory readings as display strings for the debug info page.
 * Every getter queries the system or the runtime on each call. Memory and storage sizes pass
 * through toMB, so they read as whole megabytes.
 */
package com.velvidex.base.debug.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.webkit.WebSettings
import com.velvidex.base.business.base.BaseApp

/**
 * 调试面板设备信息页的各项，每次读取都取当前值
 */
object DeviceUtil {

    val manufacturer: String
        get() = Build.MANUFACTURER

    val brandModel: String
        get() = Build.BRAND + " " + Build.MODEL

    /**
     * 例：1080x2340 440dpi
     */
    val screenSize: String
        get() {
            val metrics = BaseApp.instance.resources.displayMetrics
            return "${metrics.widthPixels}x${metrics.heightPixels} ${metrics.densityDpi}dpi"
        }

    fun getOS() = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

    /**
     * Lists every ABI the device supports, comma-joined in the order the system gives them, e.g.
     * arm64-v8a,armeabi-v7a.
     */
    val cpuArch: String
        get() = Build.SUPPORTED_ABIS.joinToString(",")

    /**
     * 应用数据分区的可用/总空间
     */
    val storageInfo: String
        get() {
            val statFs = StatFs(Environment.getDataDirectory().path)
            return "可用${toMB(statFs.availableBytes)} / 总共${toMB(statFs.totalBytes)}"
        }

    fun getJVMMemoryInfo(): String {
        val runtime = Runtime.getRuntime()
        // Used is the allocated heap minus its free part, while max is the ceiling the heap may
        // grow to, so used can stay far below max.
        return "已用${toMB(runtime.totalMemory() - runtime.freeMemory())} / 最大${toMB(runtime.maxMemory())}"
    }

    val sysMemoryInfo: String
        get() {
            val activityManager = BaseApp.instance.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            return "可用${toMB(memoryInfo.availMem)} / 总共${toMB(memoryInfo.totalMem)}"
        }

    /**
     * 当前网络是否设了代理，有则带上地址，例：true 192.168.1.2:8888
     */
    fun isWifiProxy(): String {
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")
        return if (host.isNullOrEmpty()) "false" else "true $host:$port"
    }

    val webViewInfo: String
        get() = WebSettings.getDefaultUserAgent(BaseApp.instance)

    /**
     * Integer division truncates: 3,500,000,000 bytes gives 3417968 KB and then 3337MB.
     */
    private fun toMB(bytes: Long) = "${bytes / 1024 / 1024}MB"
}
