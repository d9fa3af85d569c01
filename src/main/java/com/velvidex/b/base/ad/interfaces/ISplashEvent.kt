/*
 * Callbacks a splash ad sends its host when it is clicked and when it closes.
 */
package com.velvidex.b.base.ad.interfaces

/**
 * 开屏广告的用户事件：点击，或结束（跳过、倒计时结束、出错）。
 */
interface ISplashEvent {
    fun click()

    fun dismiss()
}
