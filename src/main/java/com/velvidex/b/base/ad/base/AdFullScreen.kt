/*
 * Loads and shows a full-screen video ad and reports the outcome through chained callbacks. A
 * caller creates an instance with with(), sets callbacks with the setter methods, then calls one
 * of the public load methods. Each checks the exposure limit, and two of them also check a
 * three-second cool-down, before the private load starts the request and a timeout. The ad then
 * either arrives and is shown by handleAdLoad, fails through errorCall, or times out through
 * timeIllegalCall. When a shown ad closes, the shared lastCompleteMillis is updated, which starts
 * the cool-down for all instances.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.meltezo.adsdkgroup.AdSDK
import com.meltezo.adsdkgroup.callback.AdCallBack
import com.meltezo.adsdkgroup.callback.RewardVideoAdListener
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.velvidex.b.base.ad.base.g5.call.Call
import com.velvidex.b.base.ad.base.g5.call.DCall
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.interfaces.IRewardVideo
import com.velvidex.base.library.tool.MToast
import kotlin.jvm.JvmStatic

class AdFullScreen {
    companion object {
        /**
         * Shared by every instance, so the cool-down applies across separate ad requests; 0 means
         * no ad has closed yet and no cool-down applies.
         */
        var lastCompleteMillis: Long = 0L
        
        @JvmStatic
        fun with(activity: Activity, page: String?, adPosition: Int, iRewardVideo: IRewardVideo?, posId: Int, showLoading: Boolean): AdFullScreen {
            return AdFullScreen().apply {
                this.activity = activity
                this.mPage = page
                this.mAdPosition = adPosition
                this.iRewardVideo = iRewardVideo
                this.mPosId = posId
                this.showDialog = showLoading
            }
        }
    }
    
    /**
     * Returns true when the ad SDK reports that exposure is not allowed, after sending the reason
     * to errorCall; callers then return without loading.
     */
    private fun limitLoad(): Boolean {
        if (!AdSDK.instance().isCanExposure) {
            errorCall?.back("曝光限制")
            return true
        }
        return false
    }
    
    private var skipCall: DCall<Int>? = null
    private var timeIllegalCall: Call? = null

    var activity: Activity? = null
    private var successCall: DCall<CAdVideoData<*>>? = null
    private var errorCall: DCall<String>? = null
    private var adShow: Call? = null

    private var mPage: String? = null
    private var mAdPosition = 0 // 脚标 位置
    private var mPosId = 1
    private var iRewardVideo: IRewardVideo? = null
    private var showDialog = false

    private var alertDialog: AlertDialog? = null

    var timeout = false

    fun getTimeIllegalCall(): Call? = timeIllegalCall

    fun dismissLoadingDialog() {
        alertDialog?.apply {
            try {
                dismiss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        alertDialog = null
    }


    fun setSkipCall(skipCall: DCall<Int>?): AdFullScreen {
        this.skipCall = skipCall
        return this
    }

    fun setAdShow(adShowCall: Call?): AdFullScreen {
        this.adShow = adShowCall
        return this
    }


    fun setTimeIllegalCall(timeIllegalCall: Call?): AdFullScreen {
        this.timeIllegalCall = timeIllegalCall
        return this
    }

    var hasLoadFinished = false
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Fires after the delay set in load. If neither load callback has arrived, it marks the
     * request as timed out so a later ad is ignored, closes the loading dialog and notifies
     * timeIllegalCall.
     */
    val runnable = Runnable {
        if (!hasLoadFinished) {
            timeout = true
            dismissLoadingDialog()
            timeIllegalCall?.back()
        }
    }

    private fun load(viewGroup: ViewGroup?): AdFullScreen {
        activity?.apply {
            showLoadingDialog(this)
        }
        val requestConfig = BaseAdRequestConfig.Builder().setRequestPosId(mPosId)//设置代码位id
            .setGoldPostion(false)//设置获取到广告的金币位置
            .setAdPage(mPage)//设置是从那个页面请求广告的
            .setPosition(1)
            .build()

        // Both callbacks set hasLoadFinished and remove the timeout, so only one of success,
        // failure or timeout takes effect. Even if a callback ran before postDelayed below, the
        // runnable would see hasLoadFinished and do nothing.
        SdkAdLoader.loadFullScreenVideo(activity, requestConfig, object : AdCallBack<CAdVideoData<*>> {
            override fun onAdLoad(cAdVideoData: CAdVideoData<*>) {
                hasLoadFinished = true
                handler.removeCallbacks(runnable)
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    if (!timeout) {
                        handleAdLoad(cAdVideoData)
                    }
                } else {
                    if (!timeout) {
                        handleAdLoad(cAdVideoData)
                    }
                }
            }

            override fun onAdFail(fail: String) {
                hasLoadFinished = true
                MToast.showDebug(fail)
                handler.removeCallbacks(runnable)
                dismissLoadingDialog()
                errorCall?.back(fail)
            }
        })

        // With the loading dialog the user waits 3 seconds before the request gives up; without it
        // the limit is 10 seconds.
        val second = if (showDialog) 3 else 10
        handler.postDelayed(runnable, second * 1000L)
        return this
    }


    /**
     * successCall gets the data before the ad is shown; a null ad is reported to errorCall as a
     * failure.
     */
    fun handleAdLoad(cAdData: CAdVideoData<*>?) {
        dismissLoadingDialog()
        cAdData?.apply {
            successCall?.back(this)
            showAd(activity)
            setRewardAdListener(object : RewardVideoAdListener {
                override fun onAdShow() {
                    adShow?.back()
                }

                override fun onVideoComplete() {
                    hasReward = true
                }

                override fun onReward() {
                }

                override fun onExtraReward() {
                }

                override fun onAdClick(view: View?) {
                }

                // A skipped or not fully watched video goes to skipCall with the eCPM as an int;
                // only a completed, unskipped one reports the reward to iRewardVideo. The close
                // time is recorded in both cases.
                override fun onAdClose() {
                    if (hasSkip || !hasReward) {
                        skipCall?.back(getECPM().toInt())
                    } else {
                        iRewardVideo?.videoComplete(getECPM().toInt(), config.adid, AdSDK.instance().sdkVersion, config.hid ?: "")
                    }
                    lastCompleteMillis = System.currentTimeMillis()
                }

                override fun onSkipped() {
                    hasSkip = true
                }

                override fun onDownLoading(current: Long, total: Long) {
                }

                override fun onDownloadStart() {
                }

                override fun onDownloadFinished() {
                }

                override fun onInstalled() {

                }
            })
        } ?: run {
            errorCall?.back("cAdData==null")
        }
    }

    private var hasReward = false// 初始化是否已完成整个视频的观看
    private var hasSkip = false// 初始化用户是否跳过了广告

    /**
     * Any previous dialog is dismissed first so at most one exists; nothing is shown when
     * showDialog is false.
     */
    fun showLoadingDialog(activity: Activity) {
        dismissLoadingDialog()
        if (showDialog) {
            alertDialog = AlertDialog.Builder(activity).create()
            try {
                // The default ColorDrawable is transparent, so only the loading layout is visible.
                alertDialog?.window?.setBackgroundDrawable(ColorDrawable())
                alertDialog?.setCancelable(false)
                alertDialog?.show()
                // The content view is set after show(), once the dialog has been created, so the
                // dialog's own layout does not replace it.
                alertDialog?.setContentView(R.layout.loading_alert)
                alertDialog?.setCanceledOnTouchOutside(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike the other load methods, this one skips the cool-down check and runs success before
     * the request starts.
     */
    fun load(success: Call?): AdFullScreen {
        if (limitLoad()) {
            return this
        }
        success?.back()
        return load(null as ViewGroup?)
    }


    fun load(toastContent: String): AdFullScreen {
        if (limitLoad()) {
            return this
        }
        val currTime = System.currentTimeMillis()
        // Within 3000 ms of the last close the request is refused; a close 1200 ms ago shows 3 -
        // 1200 / 1000 = 2 seconds, since the division is on Longs.
        val lessLimit = lastCompleteMillis != 0L && (currTime - lastCompleteMillis <= 3000)
        if (lessLimit) {
            MToast.show("不能频繁观看视频，请于${(3 - (currTime - lastCompleteMillis) / 1000)}秒后重试")
            timeIllegalCall?.back()
            return this
        }
        MToast.show(toastContent)

        return this.load(null as ViewGroup?)
    }

    fun load(): AdFullScreen {
        if (limitLoad()) {
            return this
        }
        val currTime = System.currentTimeMillis()
        val lessLimit = lastCompleteMillis != 0L && (currTime - lastCompleteMillis <= 3000)
        if (lessLimit) {
            MToast.show("不能频繁观看视频，请于${(3 - (currTime - lastCompleteMillis) / 1000)}秒后重试")
            timeIllegalCall?.back()
            return this
        }
        MToast.show("正在加载视频…")

        return this.load(null as ViewGroup?)
    }

    fun successCall(successCall: DCall<CAdVideoData<*>>?): AdFullScreen {
        this.successCall = successCall
        return this
    }

    fun errorCall(errorCall: DCall<String>?): AdFullScreen {
        this.errorCall = errorCall
        return this
    }
}
