/*
 * Builds and sends the app's backend requests. Each public method gathers app and device
 * identifiers from BaseApp.appInfo and the cached user id, then picks a host and path. It sends
 * either a GET with query parameters or a POST with a JSON or form body through
 * Net.privateService. The returned observable goes to RxUtil.rx with two pieces: an observer that
 * parses the response into a bean class, and a callback that wraps the caller's MCallbackNet. Most
 * of those callbacks are MNetStatCallback, keyed by a NetUrl constant and given the
 * elapsed-realtime stamp taken when the method starts. If privateService returns null, nothing is
 * sent and the caller's callback never fires; the object keeps no mutable state of its own.
 */
package com.velvidex.base.business.net.request

import android.os.Build
import android.util.ArrayMap

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.Net
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.base.net.request.NetUrl
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.business.net.bean.ClipVideoData
import com.velvidex.base.business.net.bean.LockOne
import com.velvidex.base.business.net.bean.LockTwo
import com.velvidex.base.business.net.bean.RealNameAuthResult
import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.business.net.bean.ScreenRecord
import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.business.net.bean.group.G10Config
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.RxUtil
import com.velvidex.base.library.tool.MEmulator
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.MTool
import com.velvidex.base.library.tool.MWebView
import com.velvidex.base.library.tool.log.MLog

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * Stateless singleton: apart from the fixed product list, every call builds its own map, URL and
 * callback chain, so concurrent calls share nothing here.
 */
object MNet {

    /**
     * 需要上报广告状态的产品
     */
    val reportAdStatList = listOf(
        "kgsgd",
        "xxhd",
        "bjdxx",
        "xrsgd",
        "hldls",
        "tqcy",
        "qzfgys",
        "dgmx",
    )

    /**
     * Common parameter set used by both lock checks. A LinkedHashMap keeps keys in insertion
     * order, and the VPN and emulator probes are sent as the strings "true" or "false".
     */
    private fun getParamMap(): Map<String, String> {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["product"] = BaseApp.appInfo.product()
        map["isVp"] = MTool.useVpn().toString()
        map["isEmulator"] = MEmulator.isEmulator().toString()
        map["appVersion"] = BaseApp.appInfo.appVersion()
        map["sdkVersion"] = BaseApp.appInfo.adSdkVersion()
        map["channel"] = BaseApp.appInfo.channel()
        map["oaid"] = BaseApp.appInfo.oaid()
        map["androidId"] = BaseApp.appInfo.androidId()
        return map
    }

    /**
     * 微信登录注册
     */
    fun bindWechat(wechatCode: String?, callback: MCallbackNet<BindWechat>?) {
        // Stamp taken before the request is built; it is handed to the stat callback along with
        // the NetUrl key so the request can be timed from this call.
        val requestTime = MTime.getElapsedRealtime()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["oaid"] = BaseApp.appInfo.oaid()
        map["appId"] = BaseApp.appInfo.appId()
        map["pkgId"] = BaseApp.appInfo.pkgId()
        // A null code is still sent, as an empty authCode, rather than left out.
        map["authCode"] = wechatCode ?: ""
        val url = NetHost.hostUser() + NetUrl.BIND_WECHAT
        val observable =
            Net.privateService.get(url, map, emptyMap())
        // A null observable means no request: the method returns silently and callback is never
        // invoked, for success or failure.
        observable?.let {
            RxUtil.rx(it, bindWechatRequest(bindWechatCallback(requestTime, callback), url))
        }
    }

    /**
     * 实名认证
     */
    fun checkIdentityAuth(
        name: String,
        idNumber: String,
        callback: MCallbackNet<RealNameAuthResult>
    ) {
        val requestTime = MTime.getElapsedRealtime()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["appId"] = BaseApp.appInfo.appId()
        map["userId"] = AppCache.User.getUserId()
        map["userName"] = name
        map["cardNumber"] = idNumber
        val url = NetHost.hostBpApi() + NetUrl.REAL_NAME_AUTH
        // The map is serialized to a JSON object and posted as the body, so the name and card
        // number travel in the body rather than the query string.
        val observable = Net.privateService.post(
            url,
            JSONObject(map).toString()
                .toRequestBody("application/json".toMediaTypeOrNull()),
            emptyMap()
        )
        observable?.let {
            RxUtil.rx(
                it,
                checkIdentityAuthRequest(checkIdentityAuthCallback(requestTime, callback), url)
            )
        }
    }

    /**
     * 检查 LockOne
     */
    fun checkLockOne(callback: MCallbackNet<LockOne>?) {
        val requestTime = MTime.getElapsedRealtime()
        // The path is a literal here while statistics are keyed by NetUrl.LOCK_ONE, so changing
        // one does not change the other.
        val url = NetHost.hostSAPI() + "/sf/adfg"
        val map = getParamMap()
        val observable =
            Net.privateService.get(url, map, emptyMap())
        observable?.let {
            RxUtil.rx(it, checkLockOneRequest(checkLockOneCallback(requestTime, callback), url))
        }
    }

    /**
     * 检查 LockTwo
     */
    fun checkLockTwo(callback: MCallbackNet<LockTwo>) {
        val requestTime = MTime.getElapsedRealtime()
        // The body is a hand-built form string in fixed key order. imei and lcPkgs are sent empty,
        // pkgs and mac as the literal text null, and scRecord as 0. userId, isPkgSw, ua and model
        // come from outside getParamMap.
        val parameter = run {
            val map = getParamMap()
            // JSONObject is used only to read the values back. Every key read below is set by
            // getParamMap, so the lookups always find a value.
            val obj = JSONObject(map)
            "product=${obj["product"]}" +
                    "&channel=${obj["channel"]}" +
                    "&oaid=${obj["oaid"]}" +
                    "&imei=" +
                    "&androidId=${obj["androidId"]}" +
                    "&pkgs=null" +
                    "&lcPkgs=" +
                    "&userId=${AppCache.User.getUserId()}" +
                    "&mac=null" +
                    "&appVersion=${obj["appVersion"]}" +
                    "&scRecord=0" +
                    "&isVp=${obj["isVp"]}" +
                    "&isPkgSw=${BaseApp.appInfo.isLockOne()}" +
                    "&sdkVersion=${obj["sdkVersion"]}" +
                    "&ua=${MWebView.ua()}" +
                    "&model=${Build.MODEL}"
        }
        // Same host as checkLockOne but a different path, posted as form-urlencoded instead of a
        // GET.
        val url = NetHost.hostSAPI() + "/safe/adrd/lc"
        val observable =
            Net.privateService.post(
                url,
                parameter.toRequestBody(
                    "application/x-www-form-urlencoded;charset=UTF-8".toMediaTypeOrNull()
                ),
                emptyMap()
            )
        observable?.let {
            RxUtil.rx(
                it,
                checkLockTwoRequest(checkLockTwoCallback(requestTime, callback), url)
            )
        }
    }

    /**
     * 实名认证开关
     */
    fun checkRealName(callback: MCallbackNet<RealNameShowCheck>) {
        val requestTime = MTime.getElapsedRealtime()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["product"] = BaseApp.appInfo.product()
        // mac is always sent as an empty value.
        map["mac"] = ""
        map["os"] = BaseApp.appInfo.os()
        map["oaid"] = BaseApp.appInfo.oaid()
        map["appId"] = BaseApp.appInfo.appId()
        map["pkgId"] = BaseApp.appInfo.pkgId()
        map["version"] = BaseApp.appInfo.appVersion()
        map["channel"] = BaseApp.appInfo.channel()
        map["androidId"] = BaseApp.appInfo.androidId()
        // ocpcDeviceId carries the same deviceId value that queryScreenRecord sends as both imei
        // and deviceId.
        map["ocpcDeviceId"] = BaseApp.appInfo.deviceId()
        // Unlike checkIdentityAuth, NetHost.serverPrefix sits between host and path here, while
        // the stat key stays NetUrl.REAL_NAME alone.
        val url = NetHost.hostBpApi() + NetHost.serverPrefix + NetUrl.REAL_NAME
        val observable =
            Net.privateService.get(url, map, emptyMap())
        observable?.let {
            RxUtil.rx(it, checkRealNameRequest(checkRealNameCallback(requestTime, callback), url))
        }
    }

    /**
     * 获取随机切片
     */
    fun getClipData(callback: MCallbackNet<ClipVideoData>) {
        val requestTime = MTime.getElapsedRealtime()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["productName"] = BaseApp.appInfo.appName()
        // Query values are fixed: videoType 1, dsp toutiao and recentDayNum 100; only productName
        // depends on the app.
        map["videoType"] = "1"
        map["dsp"] = "toutiao"
        map["recentDayNum"] = "100"
        // The only URL in this object not built from NetHost; statistics for it are keyed by
        // NetUrl.CLIP_VIDEO.
        val url = "https://video.example/videoMaterial/getRandomVideo"
        val observable =
            Net.privateService.get(url, map, emptyMap())
        observable?.let {
            RxUtil.rx(it, getClipDataRequest(getClipDataCallback(requestTime, callback), url))
        }
    }

    /**
     * 获取 G1 / G5 / G7 / G10 通用配置
     */
    fun getCommonConfig(callback: MCallbackNet<CommonConfig>) {
        val requestTime = MTime.getElapsedRealtime()
        // One empty query map serves every branch; the config request carries no parameters of its
        // own.
        val map: MutableMap<String, String> = LinkedHashMap()
        // Groups are tested in the order G1, G5, G7, G10, and only the first match sends. If none
        // matches, no request is made and callback never fires. All four branches build the same
        // URL and differ only in their observer and callback pair.
        if (GroupUtils.isG1()) {
            val url: String = NetHost.hostBpApi() + NetHost.serverPrefix + NetUrl.COMMON
            val observable =
                Net.privateService.get(url, map, emptyMap())
            observable?.let {
                RxUtil.rx(
                    it,
                    getCommonConfigRequestG1(getCommonConfigCallbackG1(requestTime, callback), url)
                )
            }
        } else if (GroupUtils.isG5()) {
            val url = NetHost.hostBpApi() + NetHost.serverPrefix + NetUrl.COMMON
            val observable =
                Net.privateService.get(url, map, emptyMap())
            observable?.let {
                RxUtil.rx(
                    it,
                    getCommonConfigRequestG5(getCommonConfigCallbackG5(requestTime, callback), url)
                )
            }
        } else if (GroupUtils.isG7()) {
            val url = NetHost.hostBpApi() + NetHost.serverPrefix + NetUrl.COMMON
            val observable =
                Net.privateService.get(url, map, emptyMap())
            observable?.let {
                RxUtil.rx(
                    it,
                    getCommonConfigRequestG7(getCommonConfigCallbackG7(requestTime, callback), url)
                )
            }
        } else if (GroupUtils.isG10()) {
            // The G10 branch is the only one whose observer parses a different type; its callback
            // converts that type back to CommonConfig.
            val url = NetHost.hostBpApi() + NetHost.serverPrefix + NetUrl.COMMON
            val observable =
                Net.privateService.get(url, map, emptyMap())
            observable?.let {
                RxUtil.rx(
                    it,
                    getCommonConfigRequestG10(getCommonConfigCallbackG10(requestTime, callback), url)
                )
            }
        }
    }

    /**
     * 查询录屏限制
     */
    fun queryScreenRecord(callback: MCallbackNet<ScreenRecord>) {
        val requestTime = MTime.getElapsedRealtime()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["product"] = BaseApp.appInfo.product()
        map["appVersion"] = BaseApp.appInfo.appVersion()
        map["os"] = BaseApp.appInfo.os()
        map["isVp"] = MTool.useVpn().toString()
        map["appId"] = BaseApp.appInfo.appId()
        map["channel"] = BaseApp.appInfo.channel()
        // imei and deviceId both receive BaseApp.appInfo.deviceId().
        map["imei"] = BaseApp.appInfo.deviceId()
        map["deviceId"] = BaseApp.appInfo.deviceId()
        map["oaid"] = BaseApp.appInfo.oaid()
        map["pkgId"] = BaseApp.appInfo.pkgId()
        map["userId"] = AppCache.User.getUserId()
        val url = NetHost.hostSAPI() + NetUrl.SCREEN_RECORD
        // JSON body posted to the SAPI host, the same host as the lock checks.
        val observable = Net.privateService.post(
            url,
            JSONObject(map).toString()
                .toRequestBody("application/json".toMediaTypeOrNull()),
            emptyMap()
        )
        observable?.let {
            // Uses a dedicated observer and callback pair instead of the generic MNetObserver and
            // MNetStatCallback.
            RxUtil.rx(
                it,
                queryScreenRecordRequest(queryScreenRecordCallback(requestTime, callback), url)
            )
        }
    }

    /**
     * 注册
     */
    fun register(callback: MCallbackNet<UserRegister>) {
        val requestTime = MTime.getElapsedRealtime()
        // Registration sends only oaid, appId and pkgId as query parameters.
        val map: MutableMap<String, String> = LinkedHashMap()
        map["oaid"] = BaseApp.appInfo.oaid()
        map["appId"] = BaseApp.appInfo.appId()
        map["pkgId"] = BaseApp.appInfo.pkgId()
        val url = NetHost.hostUser() + NetUrl.USER_REGISTER
        val observable =
            Net.privateService.get(url, map, emptyMap())
        observable?.let {
            RxUtil.rx(it, registerRequest(registerCallback(requestTime, callback), url))
        }
    }

    /**
     * 上报广告状态（仅限 reportAdStatList 中的产品）
     * @param adTypeCode 广告类型码
     * @param adStepCode 广告步骤码
     * @param adType 广告类型
     * @param posId 广告位 ID
     */
    fun reportAdStat(adTypeCode: Int, adStepCode: Int, adType: String, posId: String) {
        // Any exception raised while building or dispatching the report is printed and swallowed,
        // so the ad flow that calls this is never interrupted by it.
        try {
            // Products not in reportAdStatList return without sending anything.
            if (reportAdStatList.contains(BaseApp.appInfo.product())) {
                val map: MutableMap<String, String> = LinkedHashMap()
                // type joins five parts with underscores. For example, SDK not disabled,
                // appVersion 1.0, product xxhd, adTypeCode 2 and adStepCode 1 give
                // false_1.0_xxhd_2_1.
                map["type"] =
                    "${SensorsDataAPI.isSDKDisabled()}_${BaseApp.appInfo.appVersion()}_${BaseApp.appInfo.product()}_${adTypeCode}_${adStepCode}"
                map["userId"] = AppCache.User.getUserId()
                map["posId"] = posId
                map["adType"] = adType
                MLog.d("reportAdStat ${map["type"]}")
                val url = NetHost.hostSAPI() + "/client/test/record"
                val observable = Net.privateService.post(
                    url,
                    JSONObject(map).toString()
                        .toRequestBody("application/json".toMediaTypeOrNull()),
                    emptyMap()
                )
                observable?.let {
                    // No requestTime is captured for this request; its callback only logs.
                    RxUtil.rx(it, reportAdStatRequest(reportAdStatCallback(), url))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上报观看视频结果
     */
    fun reportLookVideo(sign: String, mapParam: ArrayMap<String, out Any?>, callback: MCallbackNet<Boolean>) {
        val requestTime = MTime.getElapsedRealtime()
        val map: MutableMap<String, String> = LinkedHashMap()
        // Caller entries are copied first as strings, so a null value becomes the text null. The
        // fixed keys written below overwrite any caller key of the same name.
        mapParam.forEach { map[it.key] = it.value.toString() }
        map["oaid"] = BaseApp.appInfo.oaid()
        map["sign"] = sign
        map["appId"] = BaseApp.appInfo.appId()
        map["pkgId"] = BaseApp.appInfo.pkgId()
        // Same serverPrefix layout as checkRealName. The response is parsed as a Boolean.
        val url = NetHost.hostBpApi() + NetHost.serverPrefix + NetUrl.LOOK_VIDEO
        val observable = Net.privateService.get(url, map, emptyMap())
        observable?.let {
            RxUtil.rx(it, reportLookVideoRequest(reportLookVideoCallback(requestTime, callback), url))
        }
    }

    /**
     * 上报观看视频结果 - G5
     */
    fun reportLookVideoG5(
        sign: String,
        position: Int,
        callback: MCallbackNet<AdReward>,
    ) {
        val requestTime = MTime.getElapsedRealtime()
        val map: MutableMap<String, String> = LinkedHashMap()
        map["position"] = position.toString()
        val headMap: MutableMap<String, String> = LinkedHashMap()
        // sign travels as a request header here, whereas reportLookVideo puts it in the query
        // string.
        headMap["sign"] = sign
        val url = NetHost.hostBpApi() + NetHost.serverPrefix + NetUrl.G5_LOOK_VIDEO
        val observable =
            Net.privateService.get(url, map, headMap)
        observable?.let {
            RxUtil.rx(
                it,
                reportLookVideoG5Request(reportLookVideoG5Callback(requestTime, callback), url)
            )
        }
    }

    /**
     * 注销
     */
    fun unregister(callback: MCallbackNet<UnregisterResult>) {
        val requestTime = MTime.getElapsedRealtime()
        // Empty query map, so unregistering sends no explicit parameters.
        val map: MutableMap<String, String> = LinkedHashMap()
        val url = NetHost.hostUser() + NetUrl.UNREGISTER_ACCOUNT
        val observable =
            Net.privateService.get(url, map, emptyMap())
        observable?.let {
            RxUtil.rx(it, unregisterRequest(unregisterCallback(requestTime, callback), url))
        }
    }

    /*
     * 每个接口的请求/回调对：xxxRequest 用通用的 MNetObserver 按结果类型解析，
     * xxxCallback 用通用的 MNetStatCallback 记录请求统计后转给调用方。
     */

    private fun bindWechatRequest(callback: INetCallback<BindWechat>, url: String) =
        MNetObserver(callback, url, BindWechat::class.java)

    /**
     * The stat key is the NetUrl path constant, not the full URL given to the observer; all the
     * pairs below follow this pattern.
     */
    private fun bindWechatCallback(requestTime: Long, callback: MCallbackNet<BindWechat>?) =
        MNetStatCallback(requestTime, callback, NetUrl.BIND_WECHAT)

    private fun checkIdentityAuthRequest(callback: INetCallback<RealNameAuthResult>, url: String) =
        MNetObserver(callback, url, RealNameAuthResult::class.java)

    private fun checkIdentityAuthCallback(requestTime: Long, callback: MCallbackNet<RealNameAuthResult>) =
        MNetStatCallback(requestTime, callback, NetUrl.REAL_NAME_AUTH)

    private fun checkLockOneRequest(callback: INetCallback<LockOne>, url: String) =
        MNetObserver(callback, url, LockOne::class.java)

    private fun checkLockOneCallback(requestTime: Long, callback: MCallbackNet<LockOne>?) =
        MNetStatCallback(requestTime, callback, NetUrl.LOCK_ONE)

    private fun checkLockTwoRequest(callback: INetCallback<LockTwo>, url: String) =
        MNetObserver(callback, url, LockTwo::class.java)

    private fun checkLockTwoCallback(requestTime: Long, callback: MCallbackNet<LockTwo>) =
        MNetStatCallback(requestTime, callback, NetUrl.LOCK_TWO)

    private fun checkRealNameRequest(callback: INetCallback<RealNameShowCheck>, url: String) =
        MNetObserver(callback, url, RealNameShowCheck::class.java)

    private fun checkRealNameCallback(requestTime: Long, callback: MCallbackNet<RealNameShowCheck>) =
        MNetStatCallback(requestTime, callback, NetUrl.REAL_NAME)

    private fun getClipDataRequest(callback: INetCallback<ClipVideoData>, url: String) =
        MNetObserver(callback, url, ClipVideoData::class.java)

    private fun getClipDataCallback(requestTime: Long, callback: MCallbackNet<ClipVideoData>) =
        MNetStatCallback(requestTime, callback, NetUrl.CLIP_VIDEO)

    /**
     * G1、G5、G7 直接下发 CommonConfig。
     */
    private fun getCommonConfigRequestG1(callback: INetCallback<CommonConfig>, url: String) =
        MNetObserver(callback, url, CommonConfig::class.java)

    /**
     * Shared by G1, G5, G7 and G10, so every group's config request is recorded under
     * NetUrl.COMMON.
     */
    private fun getCommonConfigCallbackG1(requestTime: Long, callback: MCallbackNet<CommonConfig>) =
        MNetStatCallback(requestTime, callback, NetUrl.COMMON)

    /**
     * G5 and G7 reuse the G1 pair unchanged, so all three parse CommonConfig directly.
     */
    private fun getCommonConfigRequestG5(callback: INetCallback<CommonConfig>, url: String) =
        getCommonConfigRequestG1(callback, url)

    private fun getCommonConfigCallbackG5(requestTime: Long, callback: MCallbackNet<CommonConfig>) =
        getCommonConfigCallbackG1(requestTime, callback)

    private fun getCommonConfigRequestG7(callback: INetCallback<CommonConfig>, url: String) =
        getCommonConfigRequestG1(callback, url)

    private fun getCommonConfigCallbackG7(requestTime: Long, callback: MCallbackNet<CommonConfig>) =
        getCommonConfigCallbackG1(requestTime, callback)

    /**
     * G10 下发 G10Config，转换成 CommonConfig 后交给调用方。
     */
    private fun getCommonConfigRequestG10(callback: INetCallback<G10Config>, url: String) =
        MNetObserver(callback, url, G10Config::class.java)

    /**
     * Adapter: the observer delivers G10Config, while the caller still receives an MCallbackNet of
     * CommonConfig.
     */
    private fun getCommonConfigCallbackG10(
        requestTime: Long,
        callback: MCallbackNet<CommonConfig>
    ): INetCallback<G10Config> {
        // Reusing the G1 stat callback keeps G10 statistics under the same key as the other
        // groups.
        val commonCallback = getCommonConfigCallbackG1(requestTime, callback)
        return object : INetCallback<G10Config> {
            override fun onSuccess(result: G10Config) {
                // Conversion runs before the stat callback sees the result, so callers get a
                // CommonConfig exactly as in other groups.
                commonCallback.onSuccess(result.convert2CommonConfig())
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                // Failures pass through with the same code and message.
                commonCallback.onFailed(errorCode, errorInfo)
            }
        }
    }

    /**
     * QueryScreenRecordObserver takes no result class, unlike the MNetObserver pairs.
     */
    private fun queryScreenRecordRequest(callback: INetCallback<ScreenRecord>, url: String) =
        QueryScreenRecordObserver(callback, url)

    /**
     * ScreenRecordCallback receives no NetUrl key, unlike the MNetStatCallback pairs.
     */
    private fun queryScreenRecordCallback(requestTime: Long, callback: MCallbackNet<ScreenRecord>) =
        ScreenRecordCallback(requestTime, callback)

    private fun registerRequest(callback: INetCallback<UserRegister>, url: String) =
        MNetObserver(callback, url, UserRegister::class.java)

    private fun registerCallback(requestTime: Long, callback: MCallbackNet<UserRegister>) =
        MNetStatCallback(requestTime, callback, NetUrl.USER_REGISTER)

    /**
     * 广告状态上报的结果不交给任何调用方，只记日志。这里不做请求统计：统计在神策关闭时
     * 会再触发广告状态上报。
     */
    private fun reportAdStatRequest(callback: INetCallback<Any>, url: String) =
        MNetObserver(callback, url, Any::class.java)

    /**
     * Typed as Any because the response is only written to the log via its string form.
     */
    private fun reportAdStatCallback() = object : INetCallback<Any> {
        override fun onSuccess(result: Any) {
            MLog.d("reportAdStat success $result")
        }

        override fun onFailed(errorCode: Int, errorInfo: String) {
            MLog.e("reportAdStat failed $errorCode $errorInfo")
        }
    }

    /**
     * Parses the response as a Boolean, matching the callback type of reportLookVideo.
     */
    private fun reportLookVideoRequest(callback: INetCallback<Boolean>, url: String) =
        MNetObserver(callback, url, Boolean::class.java)

    private fun reportLookVideoCallback(requestTime: Long, callback: MCallbackNet<Boolean>) =
        MNetStatCallback(requestTime, callback, NetUrl.LOOK_VIDEO)

    /**
     * The G5 variant parses an AdReward instead of a Boolean.
     */
    private fun reportLookVideoG5Request(callback: INetCallback<AdReward>, url: String) =
        MNetObserver(callback, url, AdReward::class.java)

    private fun reportLookVideoG5Callback(requestTime: Long, callback: MCallbackNet<AdReward>) =
        MNetStatCallback(requestTime, callback, NetUrl.G5_LOOK_VIDEO)

    private fun unregisterRequest(callback: INetCallback<UnregisterResult>, url: String) =
        MNetObserver(callback, url, UnregisterResult::class.java)

    /**
     * Stat key NetUrl.UNREGISTER_ACCOUNT, the same constant appended to the user host in
     * unregister.
     */
    private fun unregisterCallback(requestTime: Long, callback: MCallbackNet<UnregisterResult>) =
        MNetStatCallback(requestTime, callback, NetUrl.UNREGISTER_ACCOUNT)
}
