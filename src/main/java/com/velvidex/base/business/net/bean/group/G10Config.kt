package com.velvidex.base.business.net.bean.group

/**
 * 可转换为 [CommonConfig] 的配置
 */
data class G10Config(
    var hotTime: Int = 60, //客户端热启动时长，默认60
    var realNameHint: Boolean = true, //实名提示
    var isShowAd: Int = 5, // 广告展示模式
    var scanVideoLimit: Int = 5, // 看视频次数限制
    var adTimeout: Int = 10, // 广告超时时间
    var qqAndroidKey: String = "", // 安卓跳转QQ的qqKey

    var qq: String = "qq", // 客服qq号
) : IConfig {

    /**
     * Each call builds a new CommonConfig from these seven fields. Any other CommonConfig field
     * keeps its CommonConfig() default.
     */
    override fun convert2CommonConfig(): CommonConfig {
        val config = CommonConfig()
        config.hotTime = hotTime
        config.realNameHint = realNameHint
        config.isShowAd = isShowAd
        config.scanVideoLimit = scanVideoLimit
        config.adTimeout = adTimeout
        config.qqAndroidKey = qqAndroidKey
        config.qq = qq
        return config
    }
}
