/*
 * Turns a JSON request from the game's JavaScript layer into a rewarded-video or full-screen ad
 * and reports every outcome to the JS function showVideoAdCallback. showVideoAD hands the string
 * to playVideo. playVideo drops requests that come too soon after the last one, reads posName,
 * toast, videoType and prompt, then calls playFullScreen for videoType 1 or playVideoDefault
 * otherwise. Each player sends success JSON, skip, error or exposure notices to JS and shows
 * reward toasts when the ad appears. A failed full-screen ad falls back to an interstitial through
 * showScreenAdsWhenFullScreenError.
 */
package com.velvidex.b.base.ad.group

import android.util.ArrayMap
import com.meltezo.adsdkgroup.utils.Ui
import com.velvidex.b.base.ad.HToastViewG7
import com.velvidex.b.base.ad.base.AdFullScreen
import com.velvidex.b.base.ad.base.AdScreen
import com.velvidex.b.base.ad.base.AdVideo
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.BuglyUtils
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStat
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

class G7AdShow : AdShowBase() {

    private val tag: String = "G7AdShow"

    //视频播放状态
    @Volatile
    private var isPlayingVideo = AtomicBoolean(false)

    /**
     * Returns silently, with no JS callback, when no game activity exists; status, need and target
     * only feed the toast shown on exposure.
     */
    private fun playFullScreen(posName: String, showToast: Boolean, status: Int, need: Int, target: Int, withdraw: Boolean) {
        val act = GameHandler.gameActivity ?: return
        AdFullScreen
            .with(act, posName, 1, object : IRewardVideo() {
                override fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String) {
                    isPlayingVideo.set(false)
                    // Success payload always carries skip 0 plus the ad's ecpm, adid, sdkVersion
                    // and hid.
                    val json = JSONObject()
                    json.put("result", "success")
                    json.put("ecpm", ecpm)
                    json.put("skip", 0)
                    json.put("adid", adid)
                    json.put("sdkVersion", sdkVersion)
                    json.put("hid", hid)
                    NativeCallJs.G1710.callJsFunction("showVideoAdCallback", json.toString())
                }
            }, Pos.FULLSCREEN_AD, showToast)
            .errorCall {
                isPlayingVideo.set(false)
                NativeCallJs.G1710.callError("showVideoAdCallback")
                BuglyUtils.postCatchedException(Exception("视频播放失败=$it"))
                // Any error other than the exposure-limit message falls back to an interstitial ad
                // at the same position name.
                if ("曝光限制" != it)
                    showScreenAdsWhenFullScreenError(posName)
            }
            .setSkipCall {
                isPlayingVideo.set(false)
                MLog.d(tag, "full-skip: $it")
                NativeCallJs.G1710.callSkip("showVideoAdCallback", it)
            }
            .setAdShow {
                NativeCallJs.G1710.callAdExposure("showVideoAdCallback")
                if (withdraw) {
                    // Status 1 shows the earn-progress view built from need and target; every
                    // other status gets a plain toast.
                    if (status == 1) {
                        HToastViewG7.awardEarn(status, need, target)
                    } else {
                        com.meltezo.adsdkgroup.utils.Toast.show("观看完整视频获得奖励~")
                    }
                }
            }
            .setTimeIllegalCall {
                isPlayingVideo.set(false)
                NativeCallJs.G1710.callError("showVideoAdCallback")
                // Unlike errorCall, a time-illegal result always falls back to the interstitial.
                showScreenAdsWhenFullScreenError(posName)
            }
            .load {
                isPlayingVideo.set(true)
            }
    }

    private fun playVideo(jsonStr: String?) {
        MLog.d(tag, "激励视频广告=$jsonStr")
        // Throttle on the inherited playingTime: a call at 5000 ms followed by one at 5600 ms is
        // dropped because 600 < 1000; a dropped call sends nothing to JS.
        if (playingTime != 0L && System.currentTimeMillis() - playingTime < 1000) {
            MLog.d(tag, "正在播放 禁止播放其他 callback :${isPlayingVideo.get()}")
            return
        }
        playingTime = System.currentTimeMillis()
        try {
            val jsonObject = JSONObject(jsonStr)
            val keysIterator: Iterator<String> = jsonObject.keys()
            val userMap: MutableMap<String, Any> = ArrayMap()
            // 遍历所有key并保存对应的value
            while (keysIterator.hasNext()) {
                val key = keysIterator.next()
                val value = jsonObject.get(key)
                userMap[key] = value
            }
            jsonObject.optString("version")
            val posName = jsonObject.optString("posName")
            val callBackText = jsonObject.optString("toast")
            var videoType = jsonObject.optInt("videoType")
            // Only 1 selects full screen; 0, negatives, 3 and above become 2, the default rewarded
            // video.
            if (videoType <= 0 || videoType > 2) {
                videoType = 2
            }
            // getJSONObject throws when prompt is absent, and a null or malformed jsonStr throws
            // in the JSONObject constructor; both end in the catch block, so JS gets an error
            // callback instead of an ad.
            val prompt = jsonObject.getJSONObject("prompt")
            val status = prompt.optInt("status")
            val need = prompt.optInt("need")
            val target = prompt.optInt("target")

            when (videoType) {
                1 -> {
                    playFullScreen(posName, true, status, need, target, true)
                }
                2 -> {
                    playVideoDefault(posName, callBackText, status, need, target, true)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            NativeCallJs.G1710.callError("showVideoAdCallback")
            isPlayingVideo.set(false)
            // Reports the message and the current thread's frames as "line:class.method" lines to
            // the AppClick stat; a failure here is only printed.
            try {
                val stackTrace = Thread.currentThread().stackTrace
                val buffer = StringBuffer()
                buffer.append(e.message + "\n")
                for (traceElement in stackTrace) {
                    buffer.append(traceElement.lineNumber.toString() + ":" + traceElement.className + "." + traceElement.methodName + "\n")
                }
                MStat.hit("AppClick")
                    .put("element_page", "adLoadError")
                    .put("element_name", buffer.toString())
                    .send()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Plays a rewarded video at Pos.VIDEO_TASK_VIDEO_OTHER; like playFullScreen, it returns
     * without notifying JS when no game activity exists.
     */
    private fun playVideoDefault(posName: String, callBackText: String?, status: Int, need: Int, target: Int, withdraw: Boolean) {
        val act = GameHandler.gameActivity ?: return
        AdVideo.with(act, posName, 0, object : IRewardVideo() {
            override fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String) {
                isPlayingVideo.set(false)
                val json = JSONObject()
                json.put("result", "success")
                json.put("ecpm", ecpm)
                json.put("skip", 0)
                json.put("adid", adid)
                json.put("sdkVersion", sdkVersion)
                json.put("hid", hid)
                NativeCallJs.G1710.callJsFunction("showVideoAdCallback", json.toString())
            }
        }, Pos.VIDEO_TASK_VIDEO_OTHER)
            .setSkipCall {
                MLog.d(tag, "skip: $it")
                isPlayingVideo.set(false)
                com.meltezo.adsdkgroup.utils.Toast.show("跳过广告，翻倍失败~")
                NativeCallJs.G1710.callSkip("showVideoAdCallback", it)
            }
            ?.setAdShow {
                NativeCallJs.G1710.callAdExposure("showVideoAdCallback")
                if (withdraw) {
                    // Status 4 with toast text shows rich text; any other case shows the
                    // earn-progress view.
                    if (status == 4 && callBackText != null) {
                        HToastViewG7.awardRichText(status, callBackText)
                    } else {
                        HToastViewG7.awardEarn(status, need, target)
                    }
                } else if (callBackText != null && callBackText.isNotEmpty()) {
                    MToast.show(callBackText)
                }
            }?.errorCall {
                isPlayingVideo.set(false)
                MLog.e(tag, "error: $it")
                // Picks the SDK exposure-limit message from the app cache when exposure is
                // blocked, else a generic failure message.
                if (!com.meltezo.adsdkgroup.AdSDK.instance().isCanExposure)
                    MToast.show(AppCache.Group.data.limitAdExposureMsg)
                else
                    MToast.show("视频溜走了，领取失败～")
                NativeCallJs.G1710.callError("showVideoAdCallback")
                BuglyUtils.postCatchedException(Exception("视频播放失败=$it"))
            }?.setTimeIllegalCall {
                isPlayingVideo.set(false)
                NativeCallJs.G1710.callError("showVideoAdCallback")
            }?.load(false, "") {
                isPlayingVideo.set(true)
            }
    }

    /**
     * Fallback interstitial for failed full-screen ads; it reports nothing to JS.
     */
    private fun showScreenAdsWhenFullScreenError(posName: String) {
        val act = GameHandler.gameActivity ?: return
        MLog.d(tag, "插屏广告=$posName")
        try {
            // A blank position name is replaced by "none".
            val pos = if (posName.isBlank()) "none" else posName
            // Width is the screen width in dp minus 60, e.g. 360 dp gives 300; height is 400.
            AdScreen.with(act, pos, 0, Pos.SCREEN_ADS, Ui.px2dip(Ui.getScreenWidth()) - 60, 400)
                .successCall { bean ->
                    val userMap: MutableMap<String, Any> = ArrayMap()
                    userMap["ecpm"] = bean.ecpm
                    userMap["lvType"] = 2
                }
                .setClickClose { }
                .errorCall {
                }.load()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs a placeholder for blank input.
     */
    override fun showVideoAD(json: String) {
        MLog.d(tag, "showVideoAD: ${if (json.isBlank()) "blank json str" else json}")
        playVideo(json)
    }


}
