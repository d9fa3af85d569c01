/*
 * Base ad delegate that subclasses override to render feed and video ads. It also holds two
 * optional Call callbacks, which are set through chainable setters and fired by the matching
 * invoke methods. renderAd and onDestroy do nothing here. renderVideo shows a rewarded video and
 * reports its ecpm to an IRewardVideo.
 */
package com.velvidex.b.base.ad.base.g5.type

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.meltezo.adsdkgroup.callback.RewardVideoAdListener
import com.meltezo.adsdkgroup.model.CAdData
import com.meltezo.adsdkgroup.model.video.CAdVideoData
import com.velvidex.b.base.ad.base.g5.call.Call
import com.velvidex.b.base.ad.interfaces.IRewardVideo

abstract class IAdDelegate {
    /**
     * Fired by invokeAdClickCall. It stays null until setAdClickCallback runs, and while it is
     * null the invoke does nothing.
     */
    private var adClickCallback: Call? = null

    private var renderImageCall: Call? = null

    open fun onDestroy() {
    }

    open fun renderAd(cAdData: CAdData<*>?, activity: Activity, viewGroup: ViewGroup?) {
    }

    /**
     * Shows the ad before attaching the listener. Only onAdClose reports back: the ecpm is passed
     * to iRewardVideo on close once the reward was earned, and a skipped video reports nothing.
     */
    open fun renderVideo(cAdVideoData: CAdVideoData<*>?, activity: Activity, iRewardVideo: IRewardVideo?) {
        // Captured by the listener below. onReward sets it and onAdClose reads it, so a close
        // reports only if onReward fired earlier for this show.
        var rewarded = false
        cAdVideoData?.showAd(activity)
        cAdVideoData?.setRewardAdListener(object : RewardVideoAdListener {
            override fun onVideoComplete() {
            }

            override fun onAdShow() {
            }

            override fun onSkipped() {
            }

            override fun onAdClose() {
                // The ecpm is converted with toInt before it is passed, and iRewardVideo may be
                // null, in which case nothing is reported.
                if (rewarded) iRewardVideo?.videoComplete(cAdVideoData.ecpm.toInt())
            }

            override fun onAdClick(view: View?) {
            }

            override fun onDownLoading(current: Long, total: Long) {
            }

            override fun onReward() {
                rewarded = true
            }

            override fun onExtraReward() {
            }

            override fun onDownloadStart() {
            }

            override fun onDownloadFinished() {
            }

            override fun onInstalled() {
            }

        })
    }

    /**
     * Returns this so a caller can chain setRenderImageCallback after it. Passing null clears the
     * stored callback.
     */
    fun setAdClickCallback(adClickCallback: Call?): IAdDelegate {
        this.adClickCallback = adClickCallback
        return this
    }

    fun invokeAdClickCall() {
        adClickCallback?.back()
    }

    fun setRenderImageCallback(renderImageCall: Call?): IAdDelegate {
        this.renderImageCall = renderImageCall
        return this
    }

    fun invokeRenderImageCall() {
        renderImageCall?.back()
    }

}
