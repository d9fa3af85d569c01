package com.velvidex.base.business.net.bean

/**
 * G5 看视频奖励
 */
data class AdReward(
    /**
     * 红包数
     */
    var reward: Int = 0,
    /**
     * 金币数
     */
    var gold: Int = 0,
    /**
     * 现金数
     */
    var saving: Int = 0,
)
