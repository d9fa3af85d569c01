package com.velvidex.base.business.enter.base

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.screenrecord.ScreenRecordConfront
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.FlavorUtils

/**
 * 项目进入流程的步骤接口。
 *
 * 本类为子类的顶级接口，在子类实现的不同步骤，可以做不同的事
 */
interface IStep {

    /**
     * 执行流程
     */
    fun doStep()

    /**
     * 进入后续流程
     */
    fun doNextStep()


    companion object {
        /**
         * Ａ模式直接进入游戏
         */
        fun isEnterA(): Boolean {
            // A-mode needs all three: containA(), a market build that is not OPPO, and at least
            // one lock flag or a recorded forced exit.
            return BaseApp.appInfo.containA() && FlavorUtils.isMarketAppNonOppo() && //是市场包，但是不是 OPPO 包
                    (AppCache.Lock.lockOne || AppCache.Lock.lockTwo || ScreenRecordConfront.hasForceExitApp())
        }
    }
}
