package com.velvidex.base.library.tool.stat

object MAdCode {
    object AdType {
        //激励视频
        const val AWARD_VIDEO = 1

        //插屏
        const val INSERT = 2

        //开屏
        const val SPLASH = 3
    }

    /**
     * These are step codes, not an ordering: LOAD_FAIL (5) comes after SHOW_SUCCESS numerically.
     */
    object AdStep {
        const val JS_AD_START = 0   //js取根id

        const val LOAD_START = 1 // 广告发起加载 page中调用map方法开始广告

        const val LOAD_SUCCESS = 2   // 广告加载成功 calllnitMap默认loadAd

        const val SHOW_START = 3   // 广告发起展示 page中调就showAd发起展示

        const val SHOW_SUCCESS = 4   // 广告展示成功 page中获取到mShowResult

        const val LOAD_FAIL = 5   // 广告加载失败 page中根据mShowResult判断失败
    }
}
