/*
 * Requests an interstitial ad through the SDK loader and renders it on the activity, forwarding
 * show, close and dislike events to callbacks supplied by the caller. Instances come from with(),
 * and callbacks are attached with the fluent setters before load(). The loaded ad is kept in
 * mCadData so that resume() and destroy() can act on it later. Progress is recorded through
 * MStatNew at each stage of loading.
 */
package com.velvidex.b.base.ad.base

import android.app.Activity
import android.view.View
import com.meltezo.adsdkgroup.callback.AdCallBack
import com.meltezo.adsdkgroup.callback.AdEventListener
import com.meltezo.adsdkgroup.callback.DislikeListener
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.CAdData
import com.velvidex.b.base.ad.base.g5.call.DCall
import com.meltezo.adsdkgroup.utils.Ui
import com.velvidex.base.library.tool.stat.MStatNew
import kotlin.jvm.JvmStatic

class AdScreen {

    companion object {
        @JvmStatic
        fun with(
            activity: Activity,
            page: String?,
            adPosition: Int,
            posId: Int,
            width: Int,
            height: Int
        ): AdScreen {
            val adScreen = AdScreen()
            adScreen.activity = activity
            adScreen.mPage = page
            adScreen.mWidth = width
            adScreen.mHeight = height
            adScreen.mAdPosition = adPosition
            adScreen.mPosId = posId
            return adScreen
        }
    }

    private var activity: Activity? = null
    private var successCall: DCall<CAdData<*>>? = null
    private var exposure: DCall<Boolean>? = null
    private var clickClose: DCall<Boolean>? = null
    private var errorCall: DCall<String>? = null
    private var mAdPosition = 0
    private var mPage: String? = null
    private var mPosId: Int = 0
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Set only after a non-null load; until then resume and destroy do nothing.
     */
    private var mCadData: CAdData<*>? = null
    private var dislikeListener: DislikeListener? = null

    fun successCall(successCall: DCall<CAdData<*>>?): AdScreen {
        this.successCall = successCall
        return this
    }

    fun errorCall(errorCall: DCall<String>?): AdScreen {
        this.errorCall = errorCall
        return this
    }

    fun setExposure(exposure: DCall<Boolean>?): AdScreen {
        this.exposure = exposure
        return this
    }

    fun setClickClose(clickClose: DCall<Boolean>?): AdScreen {
        this.clickClose = clickClose
        return this
    }

    fun dislikeListener(dislikeListener: DislikeListener?): AdScreen {
        this.dislikeListener = dislikeListener
        return this
    }

    fun load(): AdScreen {

        // The requested size is derived from the screen: the width in dp minus 60, and a height of
        // 3/2 of that in integer math. For example, a 360 dp screen gives 300 x 450.
        val adWidth = (Ui.px2dip(Ui.getScreenWidth())).minus(60)
        val adHeight = adWidth * 3 / 2
        val adConfig = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId).setGoldPostion(false)
            .setAdPage(mPage).setAdWidth(adWidth).setAdHeight(adHeight).setPosition(mAdPosition)
            .build()
        // The statistics calls share the first argument 2 and differ in the stage number: 1 at
        // request, 5 on failure, 2 on load, 3 before rendering and 4 on exposure.
        MStatNew.hitAdLoadStatistics(2, 1, "AdScreen")

        SdkAdLoader.loadInsertAd(activity, adConfig, object : AdCallBack<CAdData<*>> {
            override fun onAdFail(fail: String) {
                MStatNew.hitAdLoadStatistics(2, 5, fail)
                errorCall?.back(fail)
            }

            override fun onAdLoad(cAdData: CAdData<*>?) {

                // Recorded before the null check, so a null result still logs, with "null" for the
                // position id and ad type. The method then returns without calling any callback.
                MStatNew.hitAdLoadStatistics(2, 2, "插屏加载成功", cAdData?.config?.posId.toString(), cAdData?.adType.toString())

                if (cAdData == null) return
                successCall?.back(cAdData)

                mCadData = cAdData

                // Attached before renderScreen is called. Only close and show are forwarded, each
                // passing true, and show also records the exposure statistic.
                cAdData.setAdEventListener(object : AdEventListener {

                    override fun onApiClose() {

                    }

                    override fun onAdClose() {
                        clickClose?.back(true)
                    }


                    override fun onAdTick(millis: Long) {

                    }

                    override fun onADStatusChanged() {

                    }

                    override fun onAdClick(view: View?) {
                    }

                    override fun onAdShow() {
                        exposure?.back(true)
                        MStatNew.hitAdLoadStatistics(2, 4, "插屏曝光", cAdData.config.posId, cAdData.adType.toString())
                    }


                    override fun onRenderFail() {

                    }

                    override fun onAdCreativeClick() {
                    }

                    override fun onAdSkip() {

                    }

                    override fun timeOver() {

                    }


                })

                MStatNew.hitAdLoadStatistics(2, 3)

                cAdData.renderScreen(activity)
                // Set after rendering; it forwards only onSelected to the caller's listener and
                // ignores cancel.
                cAdData.setDislikeListener(object : DislikeListener {
                    override fun onSelected(position: Int, value: String) {
                        dislikeListener?.onSelected(position, value)
                    }

                    override fun onCancel() {

                    }

                })

            }

        })

        return this
    }

    /**
     * Does nothing before a successful load or when the loaded ad has no ad entity.
     */
    fun destroy() {
        mCadData?.apply {
            if (this@apply.adEntity != null) {
                destroy()
            }
        }
    }

    /**
     * Uses the same guard as destroy and forwards resume to the loaded ad.
     */
    fun resume() {
        mCadData?.apply {
            if (this@apply.adEntity != null) {
                resume()
            }
        }
    }

}
