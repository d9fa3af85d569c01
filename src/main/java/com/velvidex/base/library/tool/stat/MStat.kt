/*
 * Builds one analytics event at a time: hit creates an instance with an empty parameter object,
 * the put calls add properties and return the same instance for chaining, and send tracks the
 * event through the Sensors Data SDK. Events sent before init are kept in a shared list. They are
 * replayed once init has configured the SDK and set the trace id, and after that send goes
 * straight to sendFunction.
 */
package com.velvidex.base.library.tool.stat

import android.app.Application
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.log.MLog
import org.json.JSONException
import org.json.JSONObject

/**
 * 神策上报初始化及发送方法。
 */
class MStat {

    //事件名称。
    private val eventName: String

    //事件参数。
    private val params: JSONObject

    /**
     * 实例化统计事件。
     */
    private constructor(eventName: String) {
        params = JSONObject()
        this.eventName = eventName
    }

    /**
     * 设置默认参数。
     */
    private fun setDefaultParams() {
        // Runs at send time, so these defaults overwrite any caller property with the same key,
        // e.g. an earlier put of userId.
        params.put(MStatKey.timestampClient, MTime.currentServerTimeMillis)
        params.put(MStatKey.userId, AppCache.User.getUserId())
        params.put(MStatKey.channel, BaseApp.appInfo.channel())
        params.put(MStatKey.imei, BaseApp.appInfo.deviceId())
        params.put(MStatKey.product, BaseApp.appInfo.product())
        params.put(MStatKey.oaid, BaseApp.appInfo.oaid())
        params.put(MStatKey.androidId, BaseApp.appInfo.androidId())
        params.put(MStatKey.extend8, statTraceID)
    }

    /**
     * 设置单个事件属性。
     */
    fun <T : Any> put(key: String, value: T): MStat {
        try {
            // org.json rejects some values, such as NaN or infinite doubles, with JSONException;
            // the error is only logged and that property is skipped.
            params.put(key, value)
        } catch (e: JSONException) {
            MLog.e(MStat::class.simpleName.toString(), "exception:$e")
        }
        return this
    }

    /**
     * 设置多个事件属性。
     */
    fun put(valueMap: Map<String, String>): MStat {
        try {
            // One try wraps the whole loop, so an exception stops the remaining entries while the
            // earlier ones stay.
            for ((key, value) in valueMap) {
                params.put(key, value)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return this
    }
    fun send(immediate:Boolean = true) {
        synchronized(beforeInitStatDataList) {
            if (!statInited) {
                // A queued event returns here, and its default parameters are only added later,
                // during the replay.
                beforeInitStatDataList.add(this)
                return
            }
        }
        // When the SDK reports itself disabled, an extra MNet.reportAdStat call is made, and the
        // event still goes on to sendFunction.
        if(SensorsDataAPI.isSDKDisabled())
        {
            MNet.reportAdStat(
                7, 7,
                "7", "7"
            )
        }
        sendFunction(immediate)
    }

    /**
     * 发送统计。
     */
    fun sendFunction(immediate:Boolean) {
        setDefaultParams()
        // If no shared instance is returned, the event is dropped after its defaults were already
        // added.
        val sensorsDataAPI = SensorsDataAPI.sharedInstance() ?: return
        MLog.i("MStat", "埋点：$eventName ｜ $params")
        sensorsDataAPI.track(eventName, params)
        // Without an immediate flush, the SDK sends on the timer or batch size configured in init.
        if (immediate) {
            sensorsDataAPI.flush()
        }
    }


    companion object {
        //统计初始化状态。
        private var statInited = false
        //用户请求追踪id。
        private var statTraceID: Long = 0

        //初始化前存储的统计。
        val beforeInitStatDataList = mutableListOf<MStat>()

        private fun uploadBeforeInitStatData() {
            // Replayed without an immediate flush, so these events leave in the SDK's batches.
            beforeInitStatDataList.forEach { it.sendFunction(false) }
            beforeInitStatDataList.clear()
        }

        fun hit(eventName: String): MStat {
            return MStat(eventName)
        }

        /**
         * 初始化神策统计。
         */
        fun init(appContext: Application, statHost: String) {
            //配置采集数据相关参数。
            val saConfig = SAConfigOptions(statHost)
            //调试模式下开启日志。
            saConfig.enableLog(BaseApp.isDebug())
            //配置定时 flush
            saConfig.setFlushInterval(10000)
            //配置触发 flush 最小数据量。
            saConfig.setFlushBulkSize(50)
            //初始化并开启神策数据SDK。
            SensorsDataAPI.startWithConfigOptions(appContext, saConfig)

            // Set before the queued events are replayed, so they carry the same extend8 trace id
            // as every later event until init runs again.
            statTraceID = System.currentTimeMillis()

            // From here on send() stops queuing and sends directly. The lock keeps a send on
            // another thread from queuing while the queue is replayed and cleared.
            synchronized(beforeInitStatDataList) {
                statInited = true
                uploadBeforeInitStatData()
            }

            MNet.reportAdStat(
                9, 9,
                "9", "9"
            )
        }
    }
}
