/*
 * Loads and shows a rewarded video ad, with a blocking loading dialog, a load timeout and a
 * cooldown between completed rewards. Each public load overload runs limitLoad, then the cooldown
 * check against the process-wide lastCompleteMillis, then the private load(ViewGroup?), which
 * opens the dialog, requests the ad and posts the timeout runnable. The ad result and the runnable
 * race: a result sets hasLoadFinished and removes the runnable, while the runnable sets timeout so
 * a later result is dropped. handleAdLoad shows the ad and, on close, reports either a completed
 * reward or a skip.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.meltezo.adsdkgroup.AdSDK
import com.meltezo.adsdkgroup.callback.AdCallBack
import com.meltezo.adsdkgroup.callback.RewardVideoAdListener
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.velvidex.b.base.ad.base.g5.call.Call
import com.velvidex.b.base.ad.base.g5.call.DCall
import com.meltezo.adsdkgroup.utils.SafelyHandlerWarpper
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlin.jvm.JvmStatic
import kotlin.random.Random

class AdVideo {
    var activity: Activity? = null
    /**
     * Main-looper handler used only to post and remove the timeout runnable.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set once a load result arrives; after that the timeout runnable does nothing.
     */
    var hasLoadFinished = false
    /**
     * Set by the timeout runnable; once true, onAdLoad no longer calls handleAdLoad.
     */
    var timeout = false
    private var alertDialog: AlertDialog? = null
    private var errorCall: DCall<String>? = null
    var timeIllegalCall: Call? = null
        private set
    private var successCall: DCall<CAdVideoData<*>>? = null
    private var adShow: Call? = null
    private var skipCall: DCall<Int>? = null
    private var mPage: String? = null
    private var mAdPosition = 0
    private var mPosId = 0
    var iRewardVideo: IRewardVideo? = null
    /**
     * Whether the SDK reported a reward for the ad being shown; reset in handleAdLoad and read in
     * onAdClose to choose completion or skip.
     */
    private var onReward = false

    /**
     * Returns true when loading must stop. An exposure limit is reported to errorCall; in debug
     * builds with the skip flag stored, iRewardVideo gets a completion with a stored ecpm (default
     * 100) and no ad is loaded.
     */
    private fun limitLoad(): Boolean {
        if (!AdSDK.instance().isCanExposure) {//是否限制曝光
            MLog.e("曝光限制了")
            errorCall?.back("曝光限制")
            return true
        }

        if (BaseApp.isDebug()) {
            if (MStore.getBoolean(MStoreKey.KEY_AD_SKIP, false)) {
                var ecpm = MStore.getInt(MStoreKey.KEY_AD_SKIP_ECPM, 100)
                // -1 asks for a random ecpm; Random.nextInt(100) gives 0 to 99.
                if (ecpm == -1) ecpm = Random.nextInt(100)

                iRewardVideo?.videoComplete(ecpm, 0, AdSDK.instance().sdkVersion, "")
                return true
            }
        }
        return false
    }

    /**
     * Fires only if no result arrived in time, closing the dialog and reporting through
     * timeIllegalCall, the same callback the cooldown uses.
     */
    val runnable: Runnable = Runnable {
        if (!hasLoadFinished) {
            timeout = true
            dismissLoadingDialog()
            if (timeIllegalCall != null) timeIllegalCall?.back()
        }
    }

    /**
     * Dismiss failures are printed and swallowed, and the field is cleared in every case so the
     * next showLoadingDialog starts fresh.
     */
    fun dismissLoadingDialog() {
        try {
            alertDialog?.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        alertDialog = null
    }

    fun errorCall(errorCall: DCall<String>?): AdVideo {
        this.errorCall = errorCall
        return this
    }

    /**
     * Closes the dialog and reports a null ad as an error. Otherwise it notifies successCall and,
     * for renderType 1, attaches the reward listener and shows the ad on activity; renderType 2 is
     * reported as an error.
     */
    fun handleAdLoad(cAdData: CAdVideoData<*>?) {
        dismissLoadingDialog()
        if (cAdData == null) {
            errorCall?.back("cAdData==null")
            return
        }
        // Reset per ad so a reward from an earlier ad cannot count for this one.
        onReward = false

        successCall?.back(cAdData)
        if (cAdData.renderType == 1) { // render == 1 is shown via showAd(Activity)
            cAdData.setRewardAdListener(object : RewardVideoAdListener {
                override fun onReward() { //completed
                    onReward = true
                }

                override fun onVideoComplete() {}
                override fun onExtraReward() {}
                override fun onAdShow() {
                    MStatNew.hitAdLoadStatistics(
                        1,
                        4,
                        "激励视频曝光",
                        cAdData.config.posId,
                        cAdData.adType.toString()
                    )
                    adShow?.back()
                }

                override fun onAdClose() {
                    if (onReward) {
                        iRewardVideo?.videoComplete(
                            cAdData.ecpm?.toInt() ?: 0,
                            cAdData.config.adid,
                            AdSDK.instance().sdkVersion,
                            cAdData.config.hid ?: ""
                        )
                        // Starts the cooldown checked by every public load overload; being in the
                        // companion, it applies across all AdVideo instances.
                        lastCompleteMillis = System.currentTimeMillis()
                    } else {
                        // A close without onReward counts as a skip; the ecpm is truncated to Int,
                        // or 0 when absent.
                        skipCall?.back((cAdData.ecpm)?.toInt() ?: 0)
                    }
                }

                override fun onDownLoading(current: Long, total: Long) {}
                override fun onInstalled() {}
                override fun onSkipped() {}
                override fun onDownloadStart() {}
                override fun onAdClick(view: View?) {}
                override fun onDownloadFinished() {}
            })
            MStatNew.hitAdLoadStatistics(1, 3)//start show video
            cAdData.showAd(activity)
        } else if (cAdData.renderType == 2) {
            errorCall?.back("error")
        }
    }

    fun load(): AdVideo {
        if (limitLoad()) return this

        val currentTimeMillis = System.currentTimeMillis()
        val elapsedMillis = currentTimeMillis - lastCompleteMillis
        val scanVideoLimit = AppCache.Group.data.scanVideoLimit
        // Cooldown after a completed reward. With scanVideoLimit = 30 and 12 000 ms since
        // lastCompleteMillis, 12 000 <= 30 000 holds, so the toast says 30 - 12 = 18 seconds. A
        // lastCompleteMillis of 0 means no completion yet in this process.
        return if (lastCompleteMillis != 0L && elapsedMillis <= scanVideoLimit * 1000) {
            val remainSeconds = scanVideoLimit - elapsedMillis / 1000
            MToast.show("不能频繁观看视频，请于" + (remainSeconds) + "秒后重试")
            MLog.d("不能频繁观看视频，请于" + (remainSeconds) + "秒后重试")
            if (timeIllegalCall != null) timeIllegalCall?.back()
            this
        } else {
            MToast.show("正在加载视频…")
            MLog.d("正在加载视频...")
            load(null)
        }
    }

    /**
     * Same limit and cooldown checks as load(); when neither blocks, toastContent replaces the
     * default loading toast.
     */
    fun load(toastContent: String): AdVideo {
        if (limitLoad()) return this

        val currentTimeMillis = System.currentTimeMillis()
        val elapsedMillis = currentTimeMillis - lastCompleteMillis
        val scanVideoLimit = AppCache.Group.data.scanVideoLimit
        return if (lastCompleteMillis != 0L && elapsedMillis <= scanVideoLimit * 1000) {
            MToast.show("不能频繁观看视频，请于" + (scanVideoLimit - elapsedMillis / 1000) + "秒后重试")
            timeIllegalCall?.back()
            this
        } else {
            MToast.show(toastContent)
            load(null)
        }
    }

    /**
     * The custom toast shows only when isShow is true and toastContent is non-null. success runs
     * before the request starts, so it means the checks passed, not that an ad loaded.
     */
    fun load(isShow: Boolean, toastContent: String?, success: Call?): AdVideo {
        if (limitLoad()) return this

        val currentTimeMillis = System.currentTimeMillis()
        val elapsedMillis = currentTimeMillis - lastCompleteMillis
        val scanVideoLimit = AppCache.Group.data.scanVideoLimit
        return if (lastCompleteMillis != 0L && elapsedMillis <= scanVideoLimit * 1000) {
            MToast.show("不能频繁观看视频，请于" + (scanVideoLimit - elapsedMillis / 1000) + "秒后重试")
            timeIllegalCall?.back()
            this
        } else {
            if (isShow && toastContent != null) showCustomToast(toastContent)
            success?.back()
            load(null)
        }
    }

    /**
     * Opens the loading dialog when activity is set, builds the request from mPosId, mPage and
     * mAdPosition, and starts the timeout.
     */
    private fun load(viewGroup: ViewGroup?): AdVideo {
        activity?.let { showLoadingDialog(it) }
        val config = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setPosition(mAdPosition)
            .build()
        MStatNew.hitAdLoadStatistics(1, 1, "G1710AdVideo SdkAdLoader.loadVideo")
        SdkAdLoader.loadVideo(activity, config, object : AdCallBack<CAdVideoData<*>> {
            override fun onAdFail(fail: String) {
                MStatNew.hitAdLoadStatistics(1, 5, fail)
                // Marks the load done and cancels the timeout before reporting, so the runnable
                // cannot also fire timeIllegalCall.
                hasLoadFinished = true
                handler.removeCallbacks(runnable)
                dismissLoadingDialog()
                errorCall?.back(fail)
            }

            override fun onAdLoad(cAdData: CAdVideoData<*>?) {
                MStatNew.hitAdLoadStatistics(
                    1,
                    2,
                    "激励视频加载成功",
                    cAdData?.config?.posId.toString(),
                    cAdData?.adType.toString()
                )
                hasLoadFinished = true
                handler.removeCallbacks(runnable)
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (!timeout) handleAdLoad(cAdData)
                } else if (!timeout) {
                    handleAdLoad(cAdData)
                }
            }
        })
        // give up waiting after the configured timeout (seconds)
        handler.postDelayed(runnable, AppCache.Group.data.adTimeout * 1000L)
        return this
    }

    /**
     * Builds a centered short toast from the toast_earn3 layout with content in sub_title. It uses
     * the application context, so no activity is needed; the toast goes through
     * SafelyHandlerWarpper.hookToast before show, and any exception is printed.
     */
    fun showCustomToast(content: String) {
        val view =
            LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn3, null, false)
                .apply {
                    val subTitle = findViewById<TextView>(R.id.sub_title)
                    subTitle.text = content
                }.also { view ->
                try {
                    Toast(BaseApp.instance).apply {
                        this.view = view
                        duration = Toast.LENGTH_SHORT
                        setGravity(Gravity.CENTER, 0, 0)
                    }.also {
                        SafelyHandlerWarpper.hookToast(it)
                        it.show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

    }

    /**
     * Closes any previous dialog first so at most one loading dialog is referenced; back and
     * outside touches cannot cancel it.
     */
    fun showLoadingDialog(activity: Activity) {
        dismissLoadingDialog()
        alertDialog = AlertDialog.Builder(activity).create()
        try {
            // A ColorDrawable with no color is transparent, leaving only the loading_alert layout
            // visible.
            alertDialog?.window?.setBackgroundDrawable(ColorDrawable())
            alertDialog?.let {
                it.setCancelable(false)
                it.show()
                it.setContentView(R.layout.loading_alert)
                it.setCanceledOnTouchOutside(false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTimeIllegalCall(timeIllegalCall: Call?): AdVideo {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    fun successCall(successCall: DCall<CAdVideoData<*>>?): AdVideo {
        this.successCall = successCall
        return this
    }

    fun setAdShow(adShow: Call?): AdVideo {
        this.adShow = adShow
        return this
    }

    fun setSkipCall(skip: DCall<Int>?): AdVideo {
        skipCall = skip
        return this
    }

    companion object {
        /**
         * Time of the last completed reward in this process; 0 means none yet, which skips the
         * cooldown.
         */
        var lastCompleteMillis: Long = 0

        /**
         * JvmStatic lets Java callers use AdVideo.with(...) directly. The activity is held as a
         * plain reference and is where the ad is shown; callbacks are chained afterwards, and a
         * load overload must be called.
         */
        @JvmStatic
        fun with(
            activity: Activity, page: String?, adPosition: Int,
            iRewardVideo: IRewardVideo?,
            posId: Int,
        ): AdVideo {
            val adVideo = AdVideo()
            adVideo.activity = activity
            adVideo.mPage = page
            adVideo.mAdPosition = adPosition
            adVideo.iRewardVideo = iRewardVideo
            adVideo.mPosId = posId
            return adVideo
        }
    }
}
