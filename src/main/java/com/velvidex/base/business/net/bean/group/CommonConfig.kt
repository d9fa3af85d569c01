package com.velvidex.base.business.net.bean.group

import com.velvidex.base.business.base.BaseApp

/**
 * 通用配置（/app/common），未下发的字段保持默认值
 */
data class CommonConfig(
    var hotTime: Int = 60, //客户端热启动时长，默认60
    var realNameHint: Boolean = true, //实名提示
    var isShowAd: Int = 5, // 打开次数超过该值才展示热启动开屏广告
    var scanVideoLimit: Int = 5, // 看视频次数限制
    var adTimeout: Int = 10, // 广告超时时间（秒）
    var qqAndroidKey: String = "", // 安卓跳转QQ的qqKey
    var qq: String = "qq", // 客服qq号
    var customerId: String = "", // 客服ID，空时用应用自带的
    var limitAdExposureMsg: String = "今日广告已达上限，请明天再来", // 广告曝光达上限的提示
    var splashAdTimeOut: Int = 5000, // 热启动开屏广告超时（毫秒）
    var showInsertAd: Boolean = true, // 是否展示插屏
    var insertSkipTimes: Int = 2, // 插屏跳过次数阈值
    var adIds: AdIds = AdIds(), // 广告 ID，默认取应用自带的
) {

    /**
     * 广告 ID，默认值取自 [BaseApp.adInfo]
     */
    data class AdIds(
        var gdtAppId: String = BaseApp.adInfo.gdtAppId(),
        var ttAppId: String = BaseApp.adInfo.ttAppId(),
        var ksAppId: String = BaseApp.adInfo.ksAppId(),
        var insert: Int = BaseApp.adInfo.adPosInsertScreen(),
        var fullVideo: Int = BaseApp.adInfo.adPosFullscreen(),
        var rewardVideo: Int = BaseApp.adInfo.adPosRewardVideo(),
        var splash: Int = BaseApp.adInfo.adPosSplash(),
        var banner: Int = BaseApp.adInfo.adPosBanner(),
        var fixedImage: Int = BaseApp.adInfo.adPosFixedPosition(),
        var staticImage: Int = BaseApp.adInfo.adPosStaticImage(),
    )
}
