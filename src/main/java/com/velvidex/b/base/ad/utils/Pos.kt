/*
 * Holds ad position ids as static fields (@JvmField). The values are read once from BaseApp.adInfo
 * in init, on first access to Pos, so adInfo must be set up before then.
 */
package com.velvidex.b.base.ad.utils

import com.velvidex.base.business.base.BaseApp

object Pos {
    @JvmField
    val SPLASH: Int // 开屏广告
    @JvmField
    val STATIC_IMAGE: Int // 静态图
    @JvmField
    val PAGE_ME_IMAGE: Int // 固定位图片
    @JvmField
    val VIDEO_TASK_VIDEO_OTHER: Int // 激励视频
    /**
     * Unlike the others this is a var, so code can change the interstitial position at runtime.
     */
    @JvmField
    var SCREEN_ADS: Int // 插屏广告
    @JvmField
    val BANNER_AD: Int // 普通banner
    @JvmField
    val FULLSCREEN_AD: Int // 全屏广告

    init {
        SPLASH = BaseApp.adInfo.adPosSplash()
        STATIC_IMAGE = BaseApp.adInfo.adPosStaticImage()
        PAGE_ME_IMAGE = BaseApp.adInfo.adPosFixedPosition()
        VIDEO_TASK_VIDEO_OTHER = BaseApp.adInfo.adPosRewardVideo()
        SCREEN_ADS = BaseApp.adInfo.adPosInsertScreen()
        BANNER_AD = BaseApp.adInfo.adPosBanner()
        FULLSCREEN_AD = BaseApp.adInfo.adPosFullscreen()
    }
}
