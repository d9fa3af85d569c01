package com.velvidex.base.business.net.bean

/**
 * 录屏检测的参数控制
 */
data class ScreenRecord(
        /**
         * 总开关是否开启
         */
        var enabledScreenRecordCheck: Boolean = true,
        /**
         * 过度录屏允许使用的总时间，默认 3600
         */
        var screenRecordingUsageTime: Long = 3600,
        /**
         * 是否命中过录屏
         */
        var hitPvFlag: Boolean = false,
)
