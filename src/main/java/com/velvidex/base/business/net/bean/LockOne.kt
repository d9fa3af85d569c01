package com.velvidex.base.business.net.bean

/**
 * 一级锁定检查结果
 */
data class LockOne(
    /**
     * 是否锁定
     */
    var lock: Boolean = false,
)
