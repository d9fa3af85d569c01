package com.velvidex.base.business.net.bean

/**
 * 实名认证开关
 */
data class RealNameShowCheck(
    /**
     * 是否需要弹出实名认证
     */
    var isShow: Boolean = false,
    /**
     * 是否已实名（G1）
     */
    var isReal: Boolean = false,
    /**
     * 是否已实名（G7）
     */
    var certificated: Boolean = false,
    /**
     * 渠道侧是否已实名（G5）
     */
    var isChannelMatch: Boolean = false,
    /**
     * 是否成年，未实名时为空
     */
    var adultSymbol: Boolean? = null,
)
