/*
 * Replaces the base rewarded-video flow with one that sends results straight to JS, with no server
 * report. showVideoAD reads posName, toast, videoType and an optional prompt object. It routes
 * videoType 1 to a full-screen ad and every other value to a regular rewarded video. Both paths
 * set the shared isPlayingVideo flag from load's callback and clear it on completion, skip, error
 * and illegal-time callbacks. A full-screen failure falls back to a screen ad whose handlers
 * report nothing to JS.
 */
package com.velvidex.b.base.ad.group

import android.text.TextUtils
import android.util.ArrayMap

import com.meltezo.adsdkgroup.AdSDK
import com.meltezo.adsdkgroup.utils.Ui
import com.velvidex.b.base.MParams
import com.velvidex.b.base.ad.AdManager
import com.velvidex.b.base.ad.HToastView
import com.velvidex.b.base.ad.base.AdFullScreen
import com.velvidex.b.base.ad.base.AdScreen
import com.velvidex.b.base.ad.base.AdVideo
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

class G10AdShow : AdShowBase() {


    /**
     * Written only by the two play methods in this class: set from load's callback and cleared
     * when a play ends in any reported way.
     */
    val isPlayingVideo = AtomicBoolean(false)


    override fun showVideoAD(json: String) {
        if (!AdManager.adSdkIsValid()) {
            MLog.d("sdk尚未初始化完成")
            return
        }
        if (!AdManager.adSdkIsValid()) {
            //尚未初始化完成就返回
            return
        }
        // Parsing happens outside any try block, so malformed json throws out of this method to
        // the caller.
        val o = JSONObject(json)
        //上报的广告位
        val posName = o.optString("posName")
        val toast = o.optString("toast")
        // optInt gives 0 for a missing key, which selects the regular video path.
        val videoType = o.optInt("videoType") //1:全屏视频
        val promptObject = o.optJSONObject("prompt")
        var showPrompt: Boolean
        var status: Int
        var need: Int
        // With a prompt object, status and need come from it (0 when absent) and the earn prompt
        // appears on ad show. Without one, status 3 and need 0 are passed, but showPrompt is
        // false, so they go unused.
        if (promptObject != null) {
            status = promptObject.optInt("status")
            need = promptObject.optInt("need")
            showPrompt = true
        } else {
            status = 3
            need = 0
            showPrompt = false
        }
        // The full-screen path is always called with showLoading true.
        if (videoType == 1) {
            //全屏视频
            playFullScreen(posName, true, status, need, showPrompt)
        } else {
            playVideoDefault(posName, toast, status, need, showPrompt)
        }
    }

    private fun playFullScreen(
        posName: String,
        showLoading: Boolean,
        status: Int,
        need: Int,
        showPrompt: Boolean
    ) {
        GameHandler.gameActivity?.let { gameActivity ->
            AdFullScreen.with(
                gameActivity,
                posName,
                1,
                object : IRewardVideo() {
                    override fun videoComplete(
                        ecpm: Int,
                        adid: Int,
                        sdkVersion: String,
                        hid: String
                    ) {
                        // Clears the flag first. It then sends result success with the ecpm, skip
                        // 0, and the adid, sdkVersion and hid that the SDK returned.
                        isPlayingVideo.set(false)
                        val params = MParams.with()
                        params.put("result", "success")
                        params.put("ecpm", ecpm)
                        //播放流程结束返回的adid,sdkVersion,hid
                        params.put("skip", 0)
                        params.put("adid", adid)
                        params.put("sdkVersion", sdkVersion)
                        params.put("hid", hid)
                        val putParams = params.getParams()
                        NativeCallJs.G1710
                            .callJsFunction("showVideoAdCallback", putParams.toString())
                    }
                },
                Pos.FULLSCREEN_AD,
                showLoading
            ).errorCall {
                    // Every error clears the flag and reports to JS. A screen ad at the same
                    // posName is then tried only when the error message is not exactly 曝光限制.
                    isPlayingVideo.set(false)
                    NativeCallJs.G1710.callError("showVideoAdCallback")
                    //播放出错后弹出屏幕广告
                    if ("曝光限制" != it) {
                        showScreenAdsWhenFullScreenError(posName)
                    }
                }.setSkipCall {
                    isPlayingVideo.set(false)
                    val params = MParams.with()
                    params.put("result", "skip")
                    // The not-null assertion throws if the skip callback delivers a null ecpm.
                    params.put("ecpm", it!!)
                    val param = params.getParams()
                    NativeCallJs.G1710.callJsFunction("showVideoAdCallback", param.toString())
                }.setAdShow {
                    // The prompt shows only when a prompt object was given. Unlike
                    // playVideoDefault, this path sends no exposure event to JS.
                    if (showPrompt) {
                        HToastView.awardEarn(status, need)
                    }
                }.setTimeIllegalCall {
                    // An illegal-time callback always falls back to a screen ad, without checking
                    // any message.
                    isPlayingVideo.set(false)
                    NativeCallJs.G1710.callError("showVideoAdCallback")
                    showScreenAdsWhenFullScreenError(posName)
                }
                .load {
                    isPlayingVideo.set(true)
                }
        }
    }

    private fun playVideoDefault(
        posName: String,
        toast: String,
        status: Int,
        need: Int,
        showPrompt: Boolean
    ) {
        GameHandler.gameActivity?.let { gameActivity ->
            AdVideo.with(
                gameActivity,
                posName,
                0,
                object : IRewardVideo() {
                    // Builds the same success payload as the full-screen path, so JS cannot tell
                    // the two video kinds apart from the result.
                    override fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String) {
                        isPlayingVideo.set(false)
                        val params = MParams.with()
                        params.put("result", "success")
                        params.put("ecpm", ecpm)
                        //播放流程结束返回的adid,sdkVersion,hid
                        params.put("skip", 0)
                        params.put("adid", adid)
                        params.put("sdkVersion", sdkVersion)
                        params.put("hid", hid)
                        val putParams = params.getParams()
                        NativeCallJs.G1710.callJsFunction("showVideoAdCallback", putParams.toString())
                    }
                },
                Pos.VIDEO_TASK_VIDEO_OTHER
            ).setSkipCall {
                // Shows a skip toast to the user before reporting result skip with the ecpm. The
                // not-null assertion throws on a null ecpm.
                isPlayingVideo.set(false)
                MToast.show("跳过广告，翻倍失败~")
                val params = MParams.with()
                params.put("result", "skip")
                params.put("ecpm", it!!)
                val putParams = params.getParams()
                NativeCallJs.G1710.callJsFunction("showVideoAdCallback", putParams.toString())
            }.setAdShow {
                // Exposure goes to JS first, then the optional earn prompt is shown.
                NativeCallJs.G1710.callAdExposure("showVideoAdCallback")
                if (showPrompt) {
                    HToastView.awardEarn(status, need)
                }
            }.errorCall { it ->
                isPlayingVideo.set(false)
                // Chooses the toast by whether the SDK still allows exposures: a limit message
                // when it does not, and a failure message when it does.
                if (!AdSDK.instance().isCanExposure) {
                    MToast.show("观看广告次数达到上限～")
                } else {
                    MToast.show("视频溜走了，领取失败～")
                }
                NativeCallJs.G1710.callError("showVideoAdCallback")
            }.setTimeIllegalCall {
                isPlayingVideo.set(false)
                NativeCallJs.G1710.callError("showVideoAdCallback")
            }.load(true, if (toast.isNotBlank()) toast else "正在加载视频…") {
                isPlayingVideo.set(true)
            }
        }
    }

    /**
     * Called only as the fallback after a full-screen failure. Its success, close and error
     * handlers send nothing to JS, and exceptions are only printed.
     */
    private fun showScreenAdsWhenFullScreenError(posName: String) {
        val gameActivity = GameHandler.gameActivity ?: return
        gameActivity.runOnUiThread runOnUiThread@{
            try {
                // An empty posName is reported as none, as in the base screen ad.
                val position = if (TextUtils.isEmpty(posName)) "none" else posName

                AdScreen.with(
                    gameActivity,
                    position,
                    0,
                    Pos.SCREEN_ADS,
                    Ui.px2dip(Ui.getScreenWidth()) - 60,
                    400
                ).successCall {
                    val map = ArrayMap<String, Any>()
                    map["ecpm"] = it.ecpm
                    map["lvType"] = 2
                }.setClickClose {

                }.errorCall {

                }.load()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
