package com.velvidex.base.business.info

import android.app.Activity

/**
 * 由 APP 提供的功能
 */
interface IAppFunc {

    /**
     * 初始化广告SDK
     */
    fun initAdSdk()

    /**
     * 打开登录页
     */
    fun openLoginActivity(activity: Activity)

    /**
     * 打开游戏页
     */
    fun openGameActivity(activity: Activity)
}
