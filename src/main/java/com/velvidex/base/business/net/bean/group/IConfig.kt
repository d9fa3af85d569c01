package com.velvidex.base.business.net.bean.group

/**
 * 分组配置，统一转换为 [CommonConfig] 使用
 */
interface IConfig {
    fun convert2CommonConfig(): CommonConfig
}
