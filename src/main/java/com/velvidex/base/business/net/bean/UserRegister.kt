package com.velvidex.base.business.net.bean

/**
 * 游客注册结果
 */
data class UserRegister(
    /**
     * 临时身份 accessKey，格式 前缀_userId_随机串
     */
    var accessKey: String = "",
)
