/*
 * Fills the ad card that the game page's overlay already holds, then shows it. renderAd sets the
 * title and description, lets the overridable bindMedia place the media, wires the click handler
 * and then reports render-image. onDestroy detaches the card, so the next getContainer inflates a
 * new one.
 */
package com.velvidex.b.base.ad.base.g5.type

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.meltezo.adsdkgroup.model.CAdData
import com.velvidex.b.base.R

/**
 * 自渲染信息流（renderType 1）：在容器里的 ad_container 卡片上填标题、描述和大图并显示。
 * 图片放好后回调 render-image，点击广告时回调 click；销毁时把卡片从容器里移除。
 */
open class GeneralImgNativeAd : IAdDelegate() {

    private var adView: View? = null

    override fun renderAd(cAdData: CAdData<*>?, activity: Activity, viewGroup: ViewGroup?) {
        // With missing data or a missing container, nothing is rendered and no render-image is
        // reported.
        if (cAdData == null || viewGroup == null) return
        // 卡片已在容器里（游戏页的 getContainer），AdImage 已找到它并接管了关闭按钮
        val view = viewGroup.findViewById<View>(R.id.ad_container)
        view.findViewById<TextView>(R.id.ad_title).text = cAdData.title
        view.findViewById<TextView>(R.id.ad_desc).text = cAdData.desc
        bindMedia(cAdData, activity, view)
        view.setOnClickListener {
            invokeAdClickCall()
        }
        // The card becomes visible only after its media and click handler are in place.
        view.visibility = View.VISIBLE
        adView = view
        invokeRenderImageCall()
    }

    /**
     * 放广告素材：自渲染是一张大图。
     */
    protected open fun bindMedia(cAdData: CAdData<*>, activity: Activity, view: View) {
        view.findViewById<ImageView>(R.id.ad_image).setImageDrawable(cAdData.image)
    }

    /**
     * 用 SDK 渲染好的视图替换大图。
     */
    protected fun putAdView(cAdData: CAdData<*>, activity: Activity, view: View) {
        // image_container is cleared first so repeated calls never stack views. The SDK view fills
        // the width and takes its own height.
        val imageContainer = view.findViewById<FrameLayout>(R.id.image_container)
        imageContainer.removeAllViews()
        imageContainer.addView(
            cAdData.getAdView(activity),
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun onDestroy() {
        adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        adView = null
    }
}
