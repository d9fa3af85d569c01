/*
 * Loads one splash ad through SdkAdLoader and renders it into a caller-supplied container on the
 * requesting activity. A caller builds an instance with with(), chains errorCall and successCall,
 * then calls load(). Load outcomes go to those two callbacks, while clicks and every way the shown
 * ad ends go to iSplashEvent. The activity is held only weakly, and destroy() clears it so a late
 * load result is not rendered.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.view.ViewGroup
import com.meltezo.adsdkgroup.callback.AdCallBack
import com.meltezo.adsdkgroup.callback.SplashAdListener
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.splash.CAdSplashData
import com.velvidex.b.base.ad.base.g5.call.DCall
import com.velvidex.b.base.ad.interfaces.ISplashEvent
import com.velvidex.base.library.tool.stat.MStatNew
import java.lang.ref.WeakReference

class AdSplash {
    /**
     * Weak so this object does not keep the activity alive; null until with() sets it, and empty
     * after destroy().
     */
    private var mActivity: WeakReference<Activity>? = null
    private var mPage: String? = null
    private var mAdPosition = 0
    private var errorCall: DCall<String>? = null
    private var successCall: DCall<CAdSplashData<*>>? = null
    private var mViewGroup: ViewGroup? = null
    var iSplashEvent: ISplashEvent? = null
    private var mPosId = 0
    private var mCadData: CAdSplashData<*>? = null

    /**
     * Once cleared, load() returns without requesting, and a pending onAdLoad skips renderSplash.
     */
    fun destroy() {
        mActivity?.clear()
    }

    fun load(): AdSplash {
        // No request is made when the activity is missing or already collected; the instance is
        // returned for chaining either way.
        if (mActivity?.get() == null) return this
        MStatNew.hitAdLoadStatistics(3, 1, "AdSplash")//start load
        SdkAdLoader.loadSplash(mActivity?.get(), mPosId, false, mPage, mAdPosition, object :
            AdCallBack<CAdSplashData<*>> {
            override fun onAdFail(msg: String) {
                MStatNew.hitAdLoadStatistics(3, 5, msg)
                errorCall?.back(msg)
            }

            override fun onAdLoad(cAdSplashData: CAdSplashData<*>) {
                MStatNew.hitAdLoadStatistics(
                    3,
                    2,
                    "开屏加载成功",
                    cAdSplashData.config.posId,
                    cAdSplashData.adType.toString()
                )
                mCadData = cAdSplashData
                // successCall runs before the listener is attached and before rendering, so it
                // sees the ad data ahead of any show event.
                successCall?.back(cAdSplashData)
                cAdSplashData.setSplashAdListener(object : SplashAdListener {
                    override fun onAdShow() {
                        MStatNew.hitAdLoadStatistics(
                            3,
                            4,
                            "开屏曝光",
                            cAdSplashData.config.posId,
                            cAdSplashData.adType.toString()
                        )
                    }

                    override fun onAdClicked() {
                        iSplashEvent?.click()
                    }

                    // Time-over, skip and error all end the splash the same way, through
                    // dismiss().
                    override fun onAdTimeOver() {
                        iSplashEvent?.dismiss()
                    }

                    override fun onAdSkip() {
                        iSplashEvent?.dismiss()
                    }

                    override fun onError(msg: String) {
                        iSplashEvent?.dismiss()
                    }
                })
                // Checked again because the activity may have been collected, or cleared by
                // destroy(), while the ad was loading.
                if (mActivity?.get() != null) {
                    MStatNew.hitAdLoadStatistics(3, 3)//start show splash
                    cAdSplashData.renderSplash(mActivity?.get(), mViewGroup)
                }
            }

        })
        return this
    }

    fun errorCall(errorCall: DCall<String>?): AdSplash {
        this.errorCall = errorCall
        return this
    }

    fun successCall(successCall: DCall<CAdSplashData<*>>?): AdSplash {
        this.successCall = successCall
        return this
    }

    companion object {
        /**
         * Copies the arguments into a new instance; posId is the position passed to
         * SdkAdLoader.loadSplash, and load() must still be called.
         */
        fun with(
            activity: Activity, page: String?, adPosition: Int,
            viewGroup: ViewGroup?,
            posId: Int, iSplashEvent: ISplashEvent?
        ): AdSplash {
            val adSplash = AdSplash()
            adSplash.mActivity = WeakReference(activity)
            adSplash.mPage = page
            adSplash.mAdPosition = adPosition
            adSplash.mViewGroup = viewGroup
            adSplash.mPosId = posId
            adSplash.iSplashEvent = iSplashEvent
            return adSplash
        }
    }
}
