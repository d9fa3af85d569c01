/*
 * Keeps the latest battery level, temperature and charging state in shared fields, and a receiver
 * for ACTION_BATTERY_CHANGED broadcasts updates them. Readers such as MAppPerformance see 0 and
 * false until registerReceiver has been called and a broadcast has arrived. One receiver instance
 * is created lazily and reused on later registrations.
 */
package com.velvidex.base.library.tool.performance

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.velvidex.base.library.tool.log.MLog

/**
 * 电池状态监听。
 */
object MBattery {
    //电量。
    var batteryLevel: Float = 0f
    //温度。
    var batteryTemperature: Float = 0f
    //是否充电中。
    var batteryIsCharging: Boolean = false

    private var batteryReceiver: MBatteryReceiver? = null

    class MBatteryReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                if (level >= 0 && scale >= 0) {
                    // Scales the level to a percentage, e.g. level 45 of scale 100 gives 45.0 and
                    // level 3 of scale 4 gives 75.0; when either extra is absent (-1), the
                    // previous value is kept.
                    batteryLevel = level.toFloat() / scale.toFloat() * 100
                }

                // The extra is in tenths of a degree Celsius, so 312 becomes 31.2; when it is
                // absent, -1 yields -0.1.
                batteryTemperature = it.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10.0f

                val status = it.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                // A full battery counts as charging too; every other status, including a missing
                // extra, gives false.
                batteryIsCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
                MLog.d(MBatteryReceiver::class.simpleName.toString(), "电量：$batteryLevel  温度：$batteryTemperature  充电：$batteryIsCharging ")
            }
        }

    }

    fun registerReceiver(context: Context) {
        if (batteryReceiver == null) {
            batteryReceiver = MBatteryReceiver()
        }

        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        context.registerReceiver(batteryReceiver, filter)

    }
}
