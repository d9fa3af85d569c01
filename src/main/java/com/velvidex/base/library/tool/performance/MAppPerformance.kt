/*
 * Gathers battery readings from MBattery and memory readings from MMemory into one JSON object. It
 * hands the string form to MStatNew.uploadAppPerformance, and no report is made while the app is
 * in the background. reportPeriodic starts a loop on the IO dispatcher that calls
 * reportImmediately every ten seconds.
 */
package com.velvidex.base.library.tool.performance

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 类说明：应用性能上报，只要应用在前台，就予以上报。
 * 使用：合适定时上报即可。
 */
object MAppPerformance {
    private const val TAG = "MAppPerformance"

    /**
     * Reused by every report: each call overwrites the same seven keys, so the logged and uploaded
     * string holds the latest values.
     */
    private val jsonObject = JSONObject()

    /**
     * 即时上报性能信息，性能数据仅后台时不上报。
     */
    fun reportImmediately() {
        if (!BaseApp.isAppForeground) {
            return
        }
        jsonObject.apply {
            //电池信息
            put("batteryLevel", MBattery.batteryLevel)
            put("batteryTemperature", MBattery.batteryTemperature)
            put("batteryCharging", MBattery.batteryIsCharging)
            //内存信息
            put("installPackageSize", MMemory.installPackageSize)
            put("dataAndCacheSize", MMemory.dataAndCacheSize)
            put("appTotalPssMemory", MMemory.appTotalPssMemory)
            put("javaHeapUsedMemory", MMemory.javaHeapMemoryUsage)
        }

        MLog.d(TAG, "性能上报信息：$jsonObject")
        MStatNew.uploadAppPerformance(jsonObject.toString())
    }

    /**
     * 定时上报，需要一个协程来循环。
     */
    fun reportPeriodic() {
        CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                // The wait comes before the first report, so the first upload happens ten seconds
                // after the call, and the loop never ends on its own.
                delay(10 * 1000)
                reportImmediately()
            }
        }
    }


}
