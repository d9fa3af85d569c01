package com.velvidex.b.base.ad.base.g5.type

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.meltezo.adsdkgroup.model.CAdData
import com.velvidex.b.base.R

/**
 * 自渲染信息流（renderType 1）：用 ad_container 布局展示标题、描述和大图，放进容器。
 * 图片放好后回调 render-image，点击广告时回调 click；点关闭或销毁时把广告从容器里移除。
 */
open class GeneralImgNativeAd : IAdDelegate() {

    private var adView: View? = null

    override fun renderAd(cAdData: CAdData<*>?, activity: Activity, viewGroup: ViewGroup?) {
        if (cAdData == null || viewGroup == null) return
        val view = LayoutInflater.from(activity).inflate(R.layout.ad_container, viewGroup, false)
        view.findViewById<TextView>(R.id.ad_title).text = cAdData.title
        view.findViewById<TextView>(R.id.ad_desc).text = cAdData.desc
        bindMedia(cAdData, activity, view)
        view.setOnClickListener {
            invokeAdClickCall()
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener {
            onDestroy()
            cAdData.destroy()
        }
        viewGroup.addView(view)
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
