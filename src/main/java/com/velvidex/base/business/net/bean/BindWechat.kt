package com.velvidex.base.business.net.bean

/**
 * 微信登录注册结果
 */
data class BindWechat(
    /**
     * 登录身份 accessKey，格式 前缀_userId_随机串
     */
    var accessKey: String = "",
)
