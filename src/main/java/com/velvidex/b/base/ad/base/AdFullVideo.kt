/*
 * Loads and shows a full-screen video ad through the SDK loader and reports completion to an
 * IRewardVideo. Callers build an instance with with(), attach callbacks with the fluent setters,
 * and then call one of the load overloads last, because loadAd reads the fields at request time.
 * Both overloads enforce a cooldown based on lastCompleteMillis. That value lives in the companion
 * object, so every instance shares it, and it is stamped when a shown ad closes.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.view.View
import com.meltezo.adsdkgroup.AdSDK
import com.meltezo.adsdkgroup.callback.AdCallBack
import com.meltezo.adsdkgroup.callback.RewardVideoAdListener
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.velvidex.b.base.ad.base.g5.call.Call
import com.velvidex.b.base.ad.base.g5.call.DCall
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import kotlin.random.Random

class AdFullVideo {

    companion object {
        fun with(
            activity: Activity,
            page: String?,
            adPosition: Int,
            iRewardVideo: IRewardVideo?,
            posId: Int
        ): AdFullVideo {
            val adFullVideo = AdFullVideo()
            adFullVideo.activity = activity
            adFullVideo.mPage = page
            adFullVideo.mAdPosition = adPosition
            adFullVideo.iRewardVideo = iRewardVideo
            adFullVideo.mPosId = posId
            return adFullVideo
        }

        /**
         * Wall-clock time of the last close reported to an IRewardVideo. It holds 0 until the
         * first one in this process, and 0 turns the cooldown check off.
         */
        var lastCompleteMillis: Long = 0

    }

    var activity: Activity? = null
    private var iRewardVideo: IRewardVideo? = null
    private var successCall: DCall<CAdVideoData<*>>? = null
    private var errorCall: DCall<String>? = null
    private var mPage: String? = null
    private var mPosId: Int = 0
    private var mAdPosition = 0
    /**
     * Runs in place of loading when a load call is rejected by the cooldown.
     */
    private var timeIllegalCall: Call? = null

    fun successCall(successCall: DCall<CAdVideoData<*>>?): AdFullVideo {
        this.successCall = successCall
        return this
    }

    fun errorCall(errorCall: DCall<String>?): AdFullVideo {
        this.errorCall = errorCall
        return this
    }

    /**
     * Debug-only shortcut: when the skip flag is stored, it reports completion at once with the
     * stored ecpm and returns true so the caller skips the request. The ecpm defaults to 100, and
     * -1 picks a random value from 0 to 99. It does not update lastCompleteMillis, so skipped
     * views never start the cooldown.
     */
    private fun limitLoad(): Boolean {
        if (BaseApp.isDebug() && MStore.getBoolean(MStoreKey.KEY_AD_SKIP, false)) {
            var ecpm = MStore.getInt(MStoreKey.KEY_AD_SKIP_ECPM, 100)
            if (ecpm == -1) {
                ecpm = Random.nextInt(100)
            }
            iRewardVideo?.videoComplete(ecpm, 0, AdSDK.instance().sdkVersion, "")
            return true
        }
        return false
    }

    private fun loadAd(): AdFullVideo {
        var adConfig = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId).setGoldPostion(false)
            .setAdPage(mPage).setPosition(mAdPosition)
            .build()
        MLog.d("全屏广告===加载")

        var rewarded = false

        // Results arrive asynchronously, so loadAd returns before either callback runs.
        SdkAdLoader.loadFullScreenVideo(activity, adConfig, object : AdCallBack<CAdVideoData<*>> {

            override fun onAdFail(fail: String) {
                MLog.d("全屏广告===失败=" + fail)

                errorCall?.back(fail)
            }

            // A null result goes to errorCall, so a null load fires only the error callback.
            override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                if (cAdData == null) {
                    errorCall?.back("cAdData==null")
                    return
                }

                rewarded = false

                // successCall runs before the render type is checked. For type 2 the caller
                // therefore receives successCall followed by errorCall("error"), and for types
                // other than 1 and 2 nothing further happens.
                successCall?.back(cAdData)

                MLog.d("全屏激励视频加载成功")

                // Only render type 1 is shown here, and its reward listener is assigned right
                // after showAd.
                if (cAdData.renderType == 1) {
                    cAdData.showAd(activity)
                    cAdData.rewardAdListener = object : RewardVideoAdListener {
                        override fun onAdShow() {}

                        override fun onVideoComplete() {}

                        override fun onReward() {
                            rewarded = true
                        }

                        override fun onAdClick(view: View?) {}

                        override fun onDownLoading(current: Long, total: Long) {}

                        override fun onExtraReward() {}

                        override fun onDownloadStart() {}

                        override fun onInstalled() {}

                        override fun onSkipped() {}

                        override fun onDownloadFinished() {
                        }

                        // Completion is reported on close whether or not onReward fired, using the
                        // ad's ecpm truncated to Int. Without an IRewardVideo the cooldown stamp
                        // is skipped as well.
                        override fun onAdClose() {
                            if (iRewardVideo != null) {
                                iRewardVideo?.videoComplete(
                                    cAdData.ecpm.toInt(),
                                    0,
                                    AdSDK.instance().sdkVersion,
                                    ""
                                )

                                lastCompleteMillis = System.currentTimeMillis()
                            }
                        }

                    }
                } else if (cAdData.renderType == 2) {
                    errorCall?.back("error")
                }
            }
        })
        return this
    }

    fun getTimeIllegalCall(): Call? {
        return timeIllegalCall
    }

    fun setTimeIllegalCall(timeIllegalCall: Call?): AdFullVideo {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    /**
     * Unlike the overload below, this one does not consult limitLoad and shows a loading toast
     * before every request that passes the cooldown.
     */
    fun load(): AdFullVideo {
        val elapsedMillis = System.currentTimeMillis() - lastCompleteMillis
        val limitSec: Int = AppCache.Group.data.scanVideoLimit
        // Cooldown check: the remaining time uses whole seconds. For example, a 30 s limit with
        // 12500 ms elapsed gives 12500 / 1000 = 12 and shows 18 seconds. An elapsed time exactly
        // equal to the limit is still rejected.
        if (lastCompleteMillis != 0L && elapsedMillis <= limitSec * 1000) {
            MToast.show("不能频繁观看视频，请于${limitSec - elapsedMillis / 1000}秒后重试")
            timeIllegalCall?.back()
            return this
        } else {
            MToast.show("正在加载视频…")
        }
        return loadAd()
    }

    /**
     * 在请求广告前进行的提示
     */
    fun load(toastContent: String?): AdFullVideo {
        // The debug skip runs before the cooldown check, so it is never throttled.
        if (limitLoad()) return this
        val elapsedMillis = System.currentTimeMillis() - lastCompleteMillis
        val limitSec: Int = AppCache.Group.data.scanVideoLimit
        if (lastCompleteMillis != 0L && elapsedMillis <= limitSec * 1000) {
            MToast.show("不能频繁观看视频，请于${limitSec - elapsedMillis / 1000}秒后重试")
            timeIllegalCall?.back()
            return this
        } else if (toastContent != null) {
            MToast.show(toastContent)
        }
        return loadAd()
    }

}
