package com.velvidex.base.business.info

/**
 * 广告有关的信息
 */
interface IAdInfo {

    /**
     * TX 广告SdkId
     */
    fun gdtAppId(): String
    /**
     * 字节跳动广告SdkId
     */
    fun ttAppId(): String
    /**
     * Kuaishou广告 SdkId
     */
    fun ksAppId(): String

    /**
     * 插屏
     */
    fun adPosInsertScreen(): Int
    /**
     * 全屏视频
     */
    fun adPosFullscreen(): Int
    /**
     * 激励视频
     */
    fun adPosRewardVideo(): Int
    /**
     * 开屏
     */
    fun adPosSplash(): Int
    /**
     * banner
     */
    fun adPosBanner(): Int
    /**
     * 横幅封面
     */
    fun adPosFixedPosition(): Int

    /**
     * 静态图广告
     */
    fun adPosStaticImage(): Int

    /** 开屏相关*/
    /**
     * 热启动时，根据应用在后台的时长展示开屏广告
     */
    fun showSplashHotActivityAd(appInBackgroundDuration: Long)
}
