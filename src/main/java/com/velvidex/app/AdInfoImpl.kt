/*
 * Supplies fixed ad network app ids and numeric ad position ids to the shared ad layer, and
 * decides whether to open the hot-start splash ad when the app comes back from the background.
 */
package com.velvidex.app

import com.velvidex.b.base.ad.AdManager
import com.velvidex.b.base.ad.SplashHotActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore

class AdInfoImpl : IAdInfo {
    override fun ttAppId(): String {
        return "YOUR_TT_APP_ID"
    }

    override fun gdtAppId(): String {
        return "YOUR_GDT_APP_ID"
    }

    override fun ksAppId(): String {
        return "YOUR_KS_APP_ID"
    }

    override fun adPosSplash(): Int {
        return 1005642
    }

    override fun adPosStaticImage(): Int {
        return 1005643
    }

    //固定激励视频位：固定激励视频位
    override fun adPosFixedPosition(): Int {
        return 1005644
    }

    //激励视频位
    override fun adPosRewardVideo(): Int {
        return 1005645
    }

    override fun adPosBanner(): Int {
        return 1005647
    }

    //插屏广告位
    override fun adPosInsertScreen(): Int {
        return 1005646
    }

    //全屏视频位
    override fun adPosFullscreen(): Int {
        return 0
    }

    override fun showSplashHotActivityAd(appInBackgroundDuration: Long) {
        // Both comparisons are strict, so a background time exactly equal to hotTime, or an open
        // count exactly equal to isShowAd, shows no ad.
        val backgroundLongEnough = appInBackgroundDuration > AppCache.Group.data.hotTime
        val openedEnoughTimes = MStore.getInt(MStoreKey.KEY_OPEN_APP_TIMES) > AppCache.Group.data.isShowAd
        // All four conditions must hold; any one false skips the splash ad.
        if (openedEnoughTimes && backgroundLongEnough && !BaseApp.appInfo.isLockTwo() && AdManager.adSdkIsValid()) {
            SplashHotActivity.start(BaseApp.topActivity)
        }
    }
}
