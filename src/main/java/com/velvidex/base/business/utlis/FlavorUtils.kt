/*
 * Answers package-type questions by comparing BaseApp.appInfo.flavor() with a fixed name, ignoring
 * case, so "Market" and "market" both match. The flavor is read again on each call.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

/**
 * 包类型，取自 IAppInfo.flavor()。
 */
object FlavorUtils {

    /** 投放包 */
    fun isTouFangApp() = isFlavor("toufang")

    /** 审核包 */
    fun isShenHeApp() = isFlavor("shenhe")

    /** 切片包 */
    fun isClipApp() = isFlavor("clip")

    /** 市场包 */
    fun isMarketApp() = isFlavor("market")

    /** 市场包，且渠道不是 OPPO */
    fun isMarketAppNonOppo() = isMarketApp() && !ChannelUtils.isMarketOppo()

    private fun isFlavor(flavor: String) = BaseApp.appInfo.flavor().equals(flavor, ignoreCase = true)
}
