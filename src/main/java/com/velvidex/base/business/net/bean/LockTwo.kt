package com.velvidex.base.business.net.bean

/**
 * 二级锁定检查结果
 */
data class LockTwo(
    /**
     * 是否锁定
     */
    var lock: Boolean = false,
)
