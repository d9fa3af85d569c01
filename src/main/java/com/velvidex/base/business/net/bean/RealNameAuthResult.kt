package com.velvidex.base.business.net.bean

/**
 * 实名认证结果
 */
data class RealNameAuthResult(
    /**
     * 是否认证通过
     */
    var certificated: Boolean = false,
    /**
     * 是否成年
     */
    var adultSymbol: Boolean = false,
)
