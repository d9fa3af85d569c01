/*
 * Requests one insert-style ad through SdkAdLoader and shows it inside a ViewGroup supplied by the
 * caller. A caller builds the object with with(), sets callbacks through the chained setters, then
 * calls load(). When the ad arrives, onAdLoad stores it, posts successCall to the UI thread and
 * calls renderAd. renderAd wires the close button, renders according to renderType, registers
 * click views and attaches event, download and dislike listeners. destroy() and resume() forward
 * to the stored delegate and ad data.
 */
package com.velvidex.b.base.ad.base.g5.base

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.meltezo.adsdkgroup.callback.AdCallBack
import com.meltezo.adsdkgroup.callback.AdEventListener
import com.meltezo.adsdkgroup.callback.DislikeListener
import com.meltezo.adsdkgroup.callback.DownLoadListener
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig
import com.meltezo.adsdkgroup.loader.SdkAdLoader
import com.meltezo.adsdkgroup.model.CAdData
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.AdManager
import com.velvidex.b.base.ad.base.g5.call.Call
import com.velvidex.b.base.ad.base.g5.call.DCall
import com.velvidex.b.base.ad.base.g5.type.IAdDelegate
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.library.tool.MScreen
import com.velvidex.base.library.tool.stat.MStatNew

class AdImage {

    private var mActivity: Activity? = null
    private var mPage: String? = null
    private var mAdPosition: Int = 0
    private var mViewGroup: ViewGroup? = null
    private var mPosId: Int = 0
    private var mWidth: Int = 0
    private var mHeight: Int = 0
    /**
     * Set only by load(native2) and passed to AdManager.getDelegate in render, so it affects which
     * delegate draws the ad.
     */
    private var mNative2: Boolean = false

    /**
     * Invoked from two places: the close view's click handler and the SDK's onAdClose event.
     */
    internal var closeCall: Call? = null
    private var errorCall: DCall<String>? = null
    private var successCall: DCall<CAdData<*>>? = null
    /**
     * Assigned in onAdLoad before the destroyed-activity check, so destroy() and resume() can
     * reach the ad even when rendering was skipped.
     */
    var mCadData: CAdData<*>? = null
    private var dislikeListener: DislikeListener? = null

    private var adDelegate: IAdDelegate? = null

    /**
     * Returns early when the activity or the ad data is null. The render-image callback styles the
     * container depending on the position id. For the static and fixed image ids it sets a white
     * background, but only for adType 1007 or 1014. Every other id gets 10dp of padding on all
     * four sides.
     */
    private fun render(cAdData: CAdData<*>?) {
        try {
            if (mActivity == null) return
            if (cAdData == null) return
            // When getDelegate yields null, adDelegate stays null, so the safe-call renderAd below
            // does nothing.
            adDelegate = AdManager.getDelegate(cAdData.renderType, mNative2)
                ?.setRenderImageCallback {
                    when (mPosId) {
                        // These ids are read from AppCache each time the callback runs, not when
                        // the callback is built.
                        AppCache.Group.data.adIds.staticImage,
                        AppCache.Group.data.adIds.fixedImage -> {
                            if (cAdData.adType == 1007 || cAdData.adType == 1014) {
                                mViewGroup?.setBackgroundColor(Color.WHITE)
                            }
                        }
                        else -> {
                            val padding = MScreen.dp2px(10)
                            mViewGroup?.setPadding(padding, padding, padding, padding)
                        }
                    }

                }
                ?.setAdClickCallback { }

            MStatNew.hitAdLoadStatistics(2, 3, "renderAd")
            // The !! operators throw NullPointerException when no activity or view group was
            // passed in with(); the catch below absorbs it.
            adDelegate?.renderAd(cAdData, mActivity!!, mViewGroup!!)
        } catch (e: java.lang.NullPointerException) {
            e.printStackTrace()
        }

    }

    /**
     * Needs a non-null mViewGroup; without one, no rendering, click registration or listeners are
     * set up at all.
     */
    private fun renderAd(cAdData: CAdData<*>) {
        if (mViewGroup == null) return
        // The list holds the ad_container view, or null if the layout lacks it. The same list is
        // passed as both view lists to registerClickView.
        val container = ArrayList<View?>()
        container.add(mViewGroup?.findViewById<View>(R.id.ad_container))
        val closeView = mViewGroup?.findViewById<View>(R.id.iv_close)
        // The close view destroys first and then notifies closeCall, so by the time closeCall
        // runs, the delegate and the ad data are already destroyed.
        closeView?.setOnClickListener {
            destroy()
            closeCall?.back()
        }
        // renderType 1 to 3 draws through a delegate. 4 renders full screen, and only while the
        // app is in the foreground. Any other value renders nothing, yet the registration and
        // listeners below still run.
        when (cAdData.renderType) {
            1, 2, 3 -> render(cAdData)
            4 -> {
                if (BaseApp.isAppForeground) {
                    MStatNew.hitAdLoadStatistics(2, 3, "renderScreen")
                    cAdData.renderScreen(mActivity)
                }
            }
        }
        cAdData.registerClickView(mActivity, mViewGroup, container, container)
        cAdData.setAdEventListener(object : AdEventListener {
            override fun onApiClose() {

            }

            override fun onRenderFail() {
                Log.d("adSdkDemo", "adSdkDemo **** event: 广告渲染失败")

            }

            override fun onAdShow() {
                MStatNew.hitAdLoadStatistics(2, 4, "插屏曝光", cAdData.config.posId, cAdData.adType.toString())
                Log.d("adSdkDemo", "adSdkDemo **** event: 广告曝光" + System.currentTimeMillis())
            }


            override fun timeOver() {

            }

            override fun onADStatusChanged() {

            }

            // Only forwards to closeCall; unlike the close view, this path does not call
            // destroy().
            override fun onAdClose() {
                closeCall?.back()
            }

            override fun onAdTick(l: Long) {

            }

            override fun onAdCreativeClick() {
                Log.d("adSdkDemo", "adSdkDemo **** event: 广告点击")
            }

            override fun onAdClick(view: View?) {
                Log.d("adSdkDemo", "adSdkDemo **** event: 广告点击")
            }

            override fun onAdSkip() {
                Log.d("adSdkDemo", "adSdkDemo **** event: 广告跳过")
            }

        })
        cAdData.setDownLoadListener(object : DownLoadListener {

            override fun onIdle() {

            }

            override fun onDownLoadStart(fileName: String?, appName: String?) {
                Log.d("adSdkDemo", "adSdkDemo **** download: 开始下载")

            }

            override fun onDownloading(total: Long, curr: Long) {

            }

            override fun onDownloadPaused() {
                Log.d("adSdkDemo", "adSdkDemo **** download: 下载暂停")

            }

            override fun onDownloadFailed() {
                Log.d("adSdkDemo", "adSdkDemo **** download: 下载失败")

            }

            override fun onDownloadFinished() {
                Log.d("adSdkDemo", "adSdkDemo **** download: 下载完成")

            }

            override fun onInstalled() {
                Log.d("adSdkDemo", "adSdkDemo **** download: 安装完成")

            }
        })
        // A dislike selection hides the whole view group before forwarding to dislikeListener.
        cAdData.setDislikeListener(object : DislikeListener {
            override fun onSelected(position: Int, value: String) {
                Log.d("adSdkDemo", "adSdkDemo **** dislike: $value")

                mViewGroup?.visibility = View.GONE
                dislikeListener?.onSelected(position, value)
            }

            override fun onCancel() {

            }
        })
    }

    fun destroy() {
        // The delegate is torn down before the ad data; neither reference is cleared afterwards.
        adDelegate?.onDestroy()
        mCadData?.destroy()
    }

    fun errorCall(errorCall: DCall<String>?): AdImage {
        this.errorCall = errorCall
        return this
    }

    fun load(): AdImage {
        // Same as load(false), so the delegate is chosen with the native2 flag off.
        return load(false)
    }

    fun onClose(call: Call?): AdImage {
        this.closeCall = call
        return this
    }

    fun resume() {
        mCadData?.resume()
    }

    fun successCall(successCall: DCall<CAdData<*>>): AdImage {
        this.successCall = successCall
        return this
    }

    /**
     * Returns without requesting anything, and without invoking any callback, while AppCache.Lock
     * reports locked. The request config is built from the fields that with() set. The method
     * returns at once; results arrive later through the callback object.
     */
    fun load(native2: Boolean): AdImage {
        if (AppCache.Lock.isLock()) return this
        this.mNative2 = native2
        val adRequestConfig = BaseAdRequestConfig.Builder()
            .setRequestPosId(mPosId)
            .setGoldPostion(false)
            .setAdPage(mPage)
            .setAdWidth(mWidth)
            .setAdHeight(mHeight)
            .setPosition(mAdPosition)
            .setParentView(mViewGroup)
        MStatNew.hitAdLoadStatistics(2, 1, "AdImage")
        SdkAdLoader.loadInsertAd(mActivity, adRequestConfig.build(), object : AdCallBack<CAdData<*>> {
            override fun onAdFail(fail: String) {
                MStatNew.hitAdLoadStatistics(2, 5, fail)
                // The error goes through runOnUiThread, so nothing is delivered when mActivity is
                // null.
                if (errorCall != null) {
                    mActivity?.runOnUiThread {
                        errorCall?.back(fail)
                    }
                }
            }

            override fun onAdLoad(cAdData: CAdData<*>) {
                MStatNew.hitAdLoadStatistics(2, 2, "插屏加载成功", cAdData.config.posId, cAdData.adType.toString())
                this@AdImage.mCadData = cAdData
                // After a destroyed activity, the ad is kept in mCadData, but neither successCall
                // nor renderAd runs.
                if (mActivity?.isDestroyed == true) return
                if (successCall != null) {
                    mActivity?.runOnUiThread {
                        successCall?.back(cAdData)
                    }
                }
                // If onAdLoad already runs on the UI thread, runOnUiThread executes immediately,
                // so successCall finishes before rendering starts. On other threads the order is
                // not fixed.
                renderAd(cAdData)
            }
        })
        return this
    }

    companion object {

        private const val TAG = "AdImage"

        /**
         * Only fills fields and starts nothing. activity and viewGroup may be null, but render and
         * renderAd then skip or fail as noted there.
         */
        fun with(activity: Activity?, page: String?, adPosition: Int, viewGroup: ViewGroup?, posId: Int, width: Int, height: Int): AdImage {
            val adImage = AdImage()
            adImage.mActivity = activity
            adImage.mPage = page
            adImage.mAdPosition = adPosition
            adImage.mViewGroup = viewGroup
            adImage.mPosId = posId
            adImage.mWidth = width
            adImage.mHeight = height
            return adImage
        }
    }
}
