/*
 * Groups network, clipboard and vibration helpers around system services. vibratePhone starts a
 * waveform and separately schedules onEnd on the main looper after the summed durations, without
 * waiting on the vibrator itself.
 */
package com.velvidex.base.library.tool

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import com.velvidex.base.business.base.BaseApp

/**
 * 常用工具。
 */
object MTool {

    /**
     * 当前网络是否走 VPN。
     */
    fun useVpn(): Boolean {
        val cm = BaseApp.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Having no active network or no capabilities both count as not using a VPN.
        val network = cm.activeNetwork ?: return false
        val capabilities = cm.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    /**
     * 复制文字到剪切板。
     */
    fun copy(text: String) {
        val cm = BaseApp.instance.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip label is the app name, and the text replaces whatever the clipboard held.
        cm.setPrimaryClip(ClipData.newPlainText(BaseApp.appInfo.appName(), text))
    }

    /**
     * 按时长序列震动，结束后在主线程回调 onEnd。
     * @param durations 每段时长（毫秒）
     * @param amplitudes 每段强度 0~255，与 durations 一一对应；个数不足时其余各段沿用最后一个强度
     */
    fun vibratePhone(activity: Activity, durations: LongArray, amplitudes: IntArray, onEnd: () -> Unit) {
        val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Pads the amplitudes to the waveform length: durations [100,200,300] with amplitudes
            // [50,255] give [50,255,255], and empty amplitudes use the default level for every
            // step.
            val levels = IntArray(durations.size) { amplitudes.getOrElse(it) { amplitudes.lastOrNull() ?: VibrationEffect.DEFAULT_AMPLITUDE } }
            vibrator.vibrate(VibrationEffect.createWaveform(durations, levels, -1))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(durations, -1)
        }
        // Fires after the sum of the durations, 600 ms in that example, from a timer independent
        // of the vibrator.
        Handler(Looper.getMainLooper()).postDelayed({ onEnd() }, durations.sum())
    }
}
