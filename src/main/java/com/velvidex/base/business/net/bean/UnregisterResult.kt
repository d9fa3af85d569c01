package com.velvidex.base.business.net.bean

/**
 * 注销结果
 */
data class UnregisterResult(
    /**
     * 被注销的用户 ID
     */
    var userId: String = "",
)
