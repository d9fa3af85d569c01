/*
 * Shows two kinds of ads for a game page hosted in a web frame: an interstitial that is gated by a
 * persisted skip counter, and a rewarded video. showInsertAd checks in order: the app is in the
 * foreground, the server flag in AppCache.Group allows it, the ad SDK is ready, and the counter
 * has passed insertSkipTimes. Only then does it load the ad into the frame layout from
 * NativeCallJs.G5. showVideoAD reports a finished video to the server and passes a ResultCall to
 * the JS callback named by function.
 */
package com.velvidex.b.base.ad.group.g5

import android.app.Activity
import com.velvidex.b.base.ad.AdManager
import com.velvidex.b.base.ad.base.g5.base.AdImage
import com.velvidex.b.base.ad.base.g5.base.AdVideo
import com.velvidex.b.base.ad.base.g5.base.TipList
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.b.base.tool.SignUtilsG5
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.bean.AdReward
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog

class G5AdShow {
    /**
     * Keeps the latest interstitial so that its error callback can destroy it; each shown ad
     * replaces it.
     */
    private var insertAd: AdImage? = null

    // 获取插屏计数
    private val insertAdSkipNum: Int
        /**
         * Stored in MStore, so the count survives restarts; it reads 0 when nothing has been saved
         * yet.
         */
        private get() = MStore.getInt(MStoreKey.KEY_AD_INSERT_SKIP_NUM, 0)

    // 插屏计数加一
    private fun recordInsertAdSkip() {
        MStore.putInt(MStoreKey.KEY_AD_INSERT_SKIP_NUM, insertAdSkipNum + 1)
    }

    // 插屏计数重置
    private fun resetInsertSkipNum() {
        MStore.putInt(MStoreKey.KEY_AD_INSERT_SKIP_NUM, 0)
    }

    // 游戏主页-插屏广告
    fun showInsertAd(activity: Activity, showNow: Boolean) {
        if (!BaseApp.isAppForeground) {
            MLog.d("非前台--不显示插屏")
            return
        }
        val groupCache = AppCache.Group
        if (!groupCache.data.showInsertAd) {
            MLog.d("接口数据--不显示插屏 showInsertAd=false")
            return
        }
        if (!AdManager.adSdkIsValid()) {
            MLog.d("sdk尚未初始化完成")
            return
        }

        // 获取插屏计数
        val num = insertAdSkipNum
        val insertAdSkipTimes = groupCache.data.insertSkipTimes
        MLog.d("插屏广告：阈值：$insertAdSkipTimes 当前：$num")
        // With insertSkipTimes = 2, counts 0, 1 and 2 are skipped and raise the count to 3, so the
        // fourth call shows the ad; showNow skips this check.
        if (!showNow && num <= insertAdSkipTimes) {
            // 如果次数不大于阈值，计数+1 ； 并且不展示插屏
            recordInsertAdSkip()
            return
        }
        insertAd = AdImage.with(activity, "游戏主页", 0,
            NativeCallJs.G5.getFrameLayout(), groupCache.data.adIds.insert, 350, 650)
            .successCall { data -> MLog.d("showInsertAd successCall") }
            .errorCall { s ->
                if (insertAd != null) {
                    insertAd!!.destroy()
                }
            }
            .load()
        // Runs as soon as loading starts, so the count restarts from 0 even if the ad later fails.
        resetInsertSkipNum()
    }

    /**
     * 视频广告
     *
     * @param function   回调callback
     * @param activity
     * @param videoFrom  来源
     * @param adPosition 广告位
     * @param posId      广告id
     * @param position   上报位置
     * @param toast      提示语
     */
    fun showVideoAD(function: String, activity: Activity, videoFrom: String,
                    adPosition: Int, posId: Int,
                    position: Int, toast: TipList? = null) {
        // Returns without calling function, so the JS side gets no result in this case.
        if (!AdManager.adSdkIsValid()) {
            MLog.d("sdk尚未初始化完成")
            return
        }
        AdVideo.with(activity, videoFrom, adPosition, posId, object : IRewardVideo() {
            // The signed ecpm and the report position go to the server first; JS hears of the
            // result only after the server replies.
            override fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String) {
                // 视频观看完成回调
                MNet.reportLookVideoG5(SignUtilsG5.getSign(ecpm), position,
                        object : MCallbackNet<AdReward> {
                            override fun onSuccess(result: AdReward) {
                                val red = result.reward // 红包数
                                val gold = result.gold // 金币数
                                val cash = result.saving // 现金数
                                // Maps reward to redBag, ecpm to value and saving to saving.
                                NativeCallJs.G5.callback(ResultCall("success", red, gold, ecpm, cash), function)
                            }

                            override fun onFailed(errorCode: Int, errorInfo: String) {
                                // A failed report looks the same to JS as a failed video load:
                                // "fail" with all values 0.
                                NativeCallJs.G5.callback(ResultCall("fail", 0, 0, 0, 0), function)
                            }
                        })
            }
        }, toast).errorCall { s ->
            NativeCallJs.G5.callback(ResultCall("fail", 0, 0, 0, 0), function)
        }.load()
    }
}
