/*
 * Holds the property key strings used in event parameter objects. MStat.setDefaultParams writes
 * timestampClient, userId, channel, imei, product, oaid, android_id and extend8 on every event it
 * sends, and callers set the other keys through put.
 */
package com.velvidex.base.library.tool.stat

/**
 * 神策事件参数的key定义。
 */
object MStatKey {
    //userId/anonymous	用户id(设备ID)	登录或未登录均上传
    const val userId = "userId"
    const val anonymous = "anonymous"
    const val beginTime = "begin_time"
    const val endTime = "end_time"
    /**
     * MStat fills this key from MTime.currentServerTimeMillis, not from System.currentTimeMillis.
     */
    const val timestampClient = "timestampClient"

    const val articleTime = "article_time" //阅读时长(应用使用时事件长度)
    const val network_type = "network_type" //网络类型
    const val device_id = "device_id" //设备ID
    /**
     * MStat fills this key from appInfo.deviceId(), so it holds whatever that call returns.
     */
    const val imei = "imei" //设备ID
    const val oaid = "oaid" //设备ID
    /**
     * The constant name is camel case, but the key written to the event is the snake-case string.
     */
    const val androidId = "android_id" //设备ID

    //品牌
    const val VestPackge = "vest_packge" //品牌

    //产品
    const val product = "product" //产品

    const val page_url = "page_url" //	页面链接
    const val pageName = "page_name" //页面名称
    const val elementUri = "element_uri" //	控件链接
    const val elementName = "element_name" //	控件名称

    const val percent = "percent" //电池电量百分比

    const val defaultAd = "default_ad" //广告id(源自服务接口返回数据,下载填写默认广告id)

    const val downloadAd = "is_download" //  是否下载广告

    const val filterRegion = "filterRegion" //服务端过滤广告开关

    const val elementPage = "element_page" //广告位置
    const val source = "source" //锁屏广告数据来源

    //广告上报参数 start
    const val sdkVersion = "sdk_version"
    const val ad_id = "ad_id"
    const val ad_type = "ad_type"
    const val strategyId = "strategy_id"
    const val appVersion = "app_version"
    const val channel = "channel"
    const val posId = "pos_id"
    const val os = "os"
    const val os_version = "os_version"
    const val model = "model"
    const val mac = "mac"
    /**
     * This is the same string as ad_type above, so putting both adType and ad_type writes one
     * property, and the later put wins.
     */
    const val adType = "ad_type"  		// 广告类型
    const val adPosition = "ad_position"  	 	// 广告位id
    const val adPage = "ad_page" // 页面
    const val adAction = "ad_action"
    const val extend1 = "extend1"
    const val extend2 = "extend2"
    const val extend3 = "extend3"
    const val extend4 = "extend4"  //"是否锁屏(calllnitMap默认是1,JS是2)"
    const val extend5 = "extend5"         //0=imei 1=isClick(点击)2=isUserPresent(解锁) 3=isScreenOn(黑屏亮屏)
    const val extend6 = "extend6"  //广告类型(0原生,1H5)
    const val extend7 = "extend7" //j锁屏全局数组
    /**
     * Carries MStat's trace id, the millisecond time taken when MStat.init ran, and all events
     * share it until init runs again.
     */
    const val extend8 = "extend8" //统计追踪id
    const val minus = "minus"
    const val reason = "reason"
    const val total_length = "total_length"
    //广告上报参数 end

    const val screen_width = "screen_width"
    const val screen_height = "screen_height"

    const val appId = "appId"
}
