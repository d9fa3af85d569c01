/*
 * Holds the key strings for values kept in local storage. ChannelUtils, for example, reads
 * KEY_CHANNEL_SET with MStore.getString to get a channel set locally.
 */
package com.velvidex.base.business.store

/**
 * Each value is a compile-time constant. Changing a string means entries already stored under the
 * old key are no longer found.
 */
object MStoreKey {


    /** APP 版本Code */
    const val KEY_APP_VERSION_CODE = "key_app_version_code"

    /** APP 版本名称 */
    const val KEY_APP_VERSION_NAME = "key_app_version_name"

    /** 渠道号 */
    const val KEY_CHANNEL_SET = "key_channel_set"

    /** App 是否首次打开 */
    const val APP_FIRST_OPEN = "app_first_open"

    /**
     * 是否已经显示过实名认证提示
     */
    const val KEY_HAS_SHOW_REAL_NAME_TOAST = "has_show_real_name_toast"

    /** 当前展示跳过按钮的广告个数 */
    const val KEY_AD_INSERT_SKIP_NUM = "key_ad_insert_skip_num"

    /** 跳过广告 */
    const val KEY_AD_SKIP = "key_ad_skip"

    /** 跳过广告ECPM */
    const val KEY_AD_SKIP_ECPM = "key_ad_skip_ecpm"

    /** 用户打开App的次数 */
    const val KEY_OPEN_APP_TIMES = "key_open_app_times"

    /** 手动调试 Apk 的开关 */
    const val KEY_MANUAL_DEBUG_SWITCH = "key_manual_debug_switch"

    /** 网络开关 */
    const val KEY_NET_SWITCH = "key_net_switch"
    
    /** 日志开关 */
    const val KEY_LOG_SWITCH = "key_log_switch"

    /** 域名后缀 */
    const val KEY_HOST_SUFFIX ="key_host_suffix"
}
