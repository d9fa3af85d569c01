/*
 * Bridges game JavaScript requests to full-screen ads, screen ads and rewarded video. Each method
 * parses its JSON argument and needs GameHandler.gameActivity, returning early or doing nothing
 * when it is null. It then builds an ad through a chainable builder and maps the success, close,
 * skip and error callbacks to named JS callbacks through NativeCallJs.G1710. showVideoAD also
 * rate-limits calls through the shared playingTime field, and on completion it reports the view to
 * the server before telling JS the play succeeded.
 */
package com.velvidex.b.base.ad.group

import android.text.TextUtils
import android.util.ArrayMap

import com.meltezo.adsdkgroup.AdSDK
import com.meltezo.adsdkgroup.utils.Ui
import com.velvidex.b.base.MParams
import com.velvidex.b.base.ad.AdManager
import com.velvidex.b.base.ad.base.AdFullVideo
import com.velvidex.b.base.ad.base.AdScreen
import com.velvidex.b.base.ad.base.AdVideo
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.b.base.tool.SignUtils
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog

import org.json.JSONObject

open class AdShowBase : IAdShow {

    private val tag = "AdShowDefault"


    /**
     * Time in milliseconds when showVideoAD last passed its checks. Zero means it never started.
     * While it is set, any later call within 1000 ms is dropped.
     */
    var playingTime: Long = 0
    override fun showFullScreenAds(json: String?) {
        val gameActivity = GameHandler.gameActivity ?: return
        try {
            // A null or malformed json throws here. The catch below then reports an error to
            // fullScreenAdsCallBack.
            val jo = JSONObject(json)
            //上报的广告位
            val posName = jo.optString("posName")
            AdFullVideo.with(
                gameActivity,
                posName,
                0,
                object : IRewardVideo() {
                    // Ignores the ecpm and ids. It only tells JS that the ad closed, with result
                    // full_screen_close.
                    override fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String) {
                        MLog.d(tag,"fullscreenClose")
                        val params = MParams.with()
                        params.put("result", "full_screen_close")
                        val putParams = params.getParams()
                        NativeCallJs.G1710.callJsFunction("fullScreenAdsCallBack", putParams.toString())
                    }
                },
                Pos.FULLSCREEN_AD
            ).errorCall {
                MLog.d("播放失败=$it")
                NativeCallJs.G1710.callError("fullScreenAdsCallBack")
            }.setTimeIllegalCall {
                NativeCallJs.G1710.callError("fullScreenAdsCallBack")
            }.load("")
        } catch (e: Exception) {
            e.printStackTrace()
            NativeCallJs.G1710.callError("fullScreenAdsCallBack")
        }
    }

    override fun showScreenAds(json: String?) {
        val gameActivity = GameHandler.gameActivity ?: return
        // Builds and loads the screen ad on the UI thread. Any exception inside is caught here and
        // reported to JS, not thrown to the caller.
        gameActivity.runOnUiThread runOnUiThread@{
            try {
                val jo = JSONObject(json)
                //上报的广告位
                val posName = jo.optString("posName")
                // optString returns an empty string for a missing key, so an absent or empty
                // posName is reported as none.
                val position = if (TextUtils.isEmpty(posName)) "none" else posName
                // Width is the screen width passed through Ui.px2dip, minus 60; if that yields
                // 360, the width is 300. Height is fixed at 400.
                AdScreen.with(
                    gameActivity,
                    position,
                    0,
                    Pos.SCREEN_ADS,
                    Ui.px2dip(Ui.getScreenWidth()) - 60,
                    400
                )
                    .successCall {
                        val map = ArrayMap<String, Any>()
                        map["ecpm"] = it.ecpm
                        map["lvType"] = 2
                        // JS receives only a plain success on screenAdsCallBack, and the ecpm is
                        // not sent with it.
                        NativeCallJs.G1710.callSuccess("screenAdsCallBack")
                    }
                    .setExposure {
                        // Exposure for this screen ad is reported under showVideoAdCallback, not
                        // screenAdsCallBack.
                        NativeCallJs.G1710.callAdExposure("showVideoAdCallback")
                    }
                    .setClickClose {
                        val params = MParams.with()
                        params.put("result", "screen_close")
                        val putParams = params.getParams()
                        NativeCallJs.G1710.callJsFunction("screenAdsCallBack", putParams.toString())
                    }
                    .errorCall { it ->
                        NativeCallJs.G1710.callError("screenAdsCallBack")
                    }.load()
            } catch (e: Exception) {
                e.printStackTrace()
                MLog.e("showScreenAds Exception：" + e.message)
                NativeCallJs.G1710.callError("screenAdsCallBack")
            }
        }
    }

    open override fun showVideoAD(json: String) {

        //防暴击
        if (playingTime.toInt() != 0 && System.currentTimeMillis() - playingTime < 1000) {
            return
        }
        if (!AdManager.adSdkIsValid()) {
            MLog.d("sdk尚未初始化完成")
            return
        }
        // Set only after both checks pass, so a call rejected for an uninitialised SDK does not
        // open the 1000 ms window.
        playingTime = System.currentTimeMillis()
        kotlin.runCatching {
            // Copies every top-level JSON field so that the whole request can be sent with the
            // report once the video completes.
            val map = ArrayMap<String, Any>()
            val jo = JSONObject(json)
            //上报的广告位
            val iterator: Iterator<String> = jo.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                map[key] = jo[key]
            }
            val posName = jo.optString("posName")
            // Null when the key is missing or does not hold an object.
            val toast = jo.optJSONObject("toastObject")
            JsCallNative.G1710.showToast(toast)
            GameHandler.gameActivity?.let { gameActivity ->
                AdVideo.with(
                    gameActivity,
                    posName,
                    0, object : IRewardVideo() {
                        override fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String) {
                            // Adds the ecpm as num and removes the toast fields, so the server
                            // receives the remaining request fields plus num.
                            map["num"] = ecpm
                            map.remove("toastObject")
                            map.remove("toast")
                            // The signature is computed from the ecpm string alone and is sent
                            // alongside the map.
                            val sign = SignUtils.getCommonSign(ecpm.toString())
                            MNet.reportLookVideo(sign,map, object : MCallbackNet<Boolean> {
                                override fun onSuccess(result: Boolean) {
                                    // JS learns of success only after the server accepts the
                                    // report. A failed report reaches JS as an error even though
                                    // the video was watched.
                                    NativeCallJs.G1710.callVideoSuccess("showVideoAdCallback", ecpm)
                                }

                                override fun onFailed(errorCode: Int, errorInfo: String) {
                                    NativeCallJs.G1710.callError("showVideoAdCallback")
                                }
                            })

                        }
                    },
                    Pos.VIDEO_TASK_VIDEO_OTHER
                ).setSkipCall {
                    MLog.d(tag, "skip: $it")
                    NativeCallJs.G1710.callSkip("showVideoAdCallback")
                }.setAdShow {
                    NativeCallJs.G1710.callAdExposure("showVideoAdCallback")
                }.errorCall {
                    MLog.e(tag, "error: $it")
                    // When the SDK allows no more exposures, the configured limit message is shown
                    // before JS gets the error.
                    if (!AdSDK.instance().isCanExposure) {
                        MToast.show(AppCache.Group.data.limitAdExposureMsg)
                    }
                    NativeCallJs.G1710.callError("showVideoAdCallback")
                }.setTimeIllegalCall {
                    NativeCallJs.G1710.callError("showVideoAdCallback")
                }.load("")
            }

        }.onFailure { e ->
            NativeCallJs.G1710.callError("showVideoAdCallback")
            // Any exception while parsing or building, including bad JSON, is reported to JS as an
            // error. playingTime stays set, so another call within 1000 ms is still dropped.
            e.printStackTrace()
            // Logs the file:line pairs of the current thread's stack at this point, joined with
            // commas.
            val format = Thread.currentThread().stackTrace.joinToString { stackTraceElement ->
                stackTraceElement.fileName + ":" + stackTraceElement.lineNumber
            }
            MLog.e("adLoadError：$format")

        }
    }


}
