package com.velvidex.b.base.ad.group.g5

/**
 * value carries the ecpm. On failure every amount is sent as 0.
 */
data class ResultCall(
    var result: String,
    var redBag: Int? = 0, // 红包数
    var gold: Int? = 0, // 金币数
    var value: Int? = 0, // ecpm
    var saving: Int? = 0 // 现金数
)
