/*
 * Sets up the ad SDK and its mid-layer services, and maps ad type numbers to image ad delegates.
 * initAdSdk passes user, device and app data to MidService and AdSDK, then sets the network app
 * ids for the flavor and lock state. After that it sets logging and the API host suffix, and
 * finally pushes a UserProperty. adSdkIsValid treats the SDK as ready once its application and
 * user property are both set. ensureAdSdkIsValid calls initAdSdk when the SDK is not ready, and
 * the shared isInited flag keeps initialization to a single caller at a time.
 */
package com.velvidex.b.base.ad

import android.os.Build

import com.meltezo.adsdkgroup.AdSDK
import com.meltezo.adsdkgroup.helper.Api
import com.meltezo.adsdkgroup.hit.UserProperty
import com.meltezo.adsdkgroup.mid.MidHitService
import com.meltezo.adsdkgroup.mid.MidService
import com.velvidex.b.base.ad.base.g5.type.GeneralImgDrawAd
import com.velvidex.b.base.ad.base.g5.type.GeneralImgNativeAd
import com.velvidex.b.base.ad.base.g5.type.GeneralImgTempAd
import com.velvidex.b.base.ad.base.g5.type.IAdDelegate
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.MWebView
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

import java.util.concurrent.atomic.AtomicBoolean

object AdManager {

    /**
     * Once a run finishes without an exception this stays true, so later initAdSdk calls,
     * including those from ensureAdSdkIsValid, return at once.
     */
    private val isInited = AtomicBoolean(false)

    fun adSdkIsValid(): Boolean {
        return AdSDK.instance().application != null && AdSDK.instance().userProperty != null
    }

    fun ensureAdSdkIsValid() {
        if (!adSdkIsValid()) {
            initAdSdk()
        }
    }

    fun getDelegate(adType: Int): IAdDelegate? {
        // Passes false for isNativeAd2.
        return getDelegate(adType, false)
    }

    /**
     * The flag is taken atomically before the work, so only one caller initializes. A failed try
     * block clears it again, so ensureAdSdkIsValid can retry.
     */
    fun initAdSdk() {
        if (!isInited.compareAndSet(false, true)) {
            return
        }

        try {
            // This runs on every successful claim of the flag, so a retry after a failure records
            // the open time again.
            SplashHotActivity.recordOpenAppTime()
            // appId() is parsed with toInt(): "1511" becomes 1511, while a non-numeric id throws,
            // which the catch below handles by clearing the flag.
            MidService.getInstance().init(
                AppCache.User.getUserId(),
                BaseApp.appInfo.channel(),
                AppCache.User.getAccesskey(),
                BaseApp.appInfo.appVersion(),
                Build.VERSION.SDK_INT.toString(),
                BaseApp.appInfo.appId().toInt(),
                BaseApp.appInfo.oaid(),
                BaseApp.appInfo.androidId(),
                Build.BRAND,
                MWebView.ua(),
                BaseApp.appInfo.product(),
                BaseApp.instance
            )

            AdSDK.instance().init(
                BaseApp.instance,
                BaseApp.instance,
                AppCache.User.getAccesskey(),
                BaseApp.appInfo.appId().toInt(),
                BaseApp.appInfo.appName(),
                BaseApp.appInfo.isLockTwo(),
                true
            )

            // Market builds on a locked device set only the KS id, and only when containA() is
            // false. Unlocked market builds set only the GDT and TT ids, and every other flavor
            // sets all three.
            if (FlavorUtils.isMarketApp()) {
                if (AppCache.Lock.isLock()) {
                    //锁屏
                    if (!BaseApp.appInfo.containA()) {
                        MLog.d("初始化快手广告：" + AppCache.Group.data.adIds.ksAppId)
                        AdSDK.instance().setKsAppId(AppCache.Group.data.adIds.ksAppId)
                    }
                } else {
                    MLog.d("初始化广点通广告：" + AppCache.Group.data.adIds.gdtAppId)
                    AdSDK.instance().setGdtAppId(AppCache.Group.data.adIds.gdtAppId)
                    MLog.d("初始化头条穿山甲广告：" + AppCache.Group.data.adIds.ttAppId)
                    AdSDK.instance().setTtAppId(AppCache.Group.data.adIds.ttAppId, null)
                }
            } else {
                MLog.d("初始化快手广告：" + AppCache.Group.data.adIds.ksAppId)
                AdSDK.instance().setKsAppId(AppCache.Group.data.adIds.ksAppId)

                MLog.d("初始化广点通广告：" + AppCache.Group.data.adIds.gdtAppId)
                AdSDK.instance().setGdtAppId(AppCache.Group.data.adIds.gdtAppId)

                MLog.d("初始化头条穿山甲广告：" + AppCache.Group.data.adIds.ttAppId)
                AdSDK.instance().setTtAppId(AppCache.Group.data.adIds.ttAppId, null)
            }

            AdSDK.instance().setEnableLog(MLog.isLogEnable())

            // The current suffix is copied once here, so later host changes in NetHost do not
            // reach Api until the next initialization.
            Api.hostSuffix = NetHost.getCurrentHostSuffix()

            // LockedByApi is true when either lockOne or lockTwo is set, and the cold-boot flag is
            // always true on this path.
            val userProperty = UserProperty.Builder()
                .setAppid(BaseApp.appInfo.appId().toInt())
                .setOaid(BaseApp.appInfo.oaid())
                .setIsColdBoot(true)
                .setUserid(AppCache.User.getUserId().toLong())
                .setActiveChannel(BaseApp.appInfo.channel())
                .setAnonymous(!AppCache.User.isLogin())
                .setFilterRegion(false)
                .setVestPackge(BaseApp.appInfo.applicationId())
                .setProduct(BaseApp.appInfo.product())
                .setLockedByApi(
                    if (AppCache.Lock.lockOne) true
                    else AppCache.Lock.lockTwo
                )
                .setIsLc(AppCache.Lock.isLock())
                .build()
            AdSDK.instance().upDateUserProperty(userProperty)

            MidHitService.hitLoading(BaseApp.appInfo.product(), "AdManager-initAdSdk")
        } catch (e: Exception) {
            e.printStackTrace()
            MLog.e("广告初始化失败 Exception：$e")
            MStatNew.hitOtherError("广告初始化失败 Exception：$e")
            isInited.set(false)
        }
    }

    /**
     * Each call builds a new delegate: 1 gives a native ad, 2 a draw ad and 3 a template ad, and
     * any other number gives null.
     */
    private fun dispatch(adType: Int, isNativeAd2: Boolean = false): IAdDelegate? {
        return when (adType) {
            1 -> GeneralImgNativeAd()
            2 -> GeneralImgDrawAd()
            3 -> GeneralImgTempAd()
            else -> null
        }
    }

    fun getDelegate(adType: Int, isNativeAd2: Boolean): IAdDelegate? {
        val delegate = dispatch(adType, isNativeAd2)

        // For example adType 4 returns null after a "配置错误!" toast and a log line, so callers must
        // handle null.
        if (delegate == null) {
            MToast.show("配置错误!")
            MLog.d("广告配置错误，adType 匹配不上！！！")
        }
        return delegate
    }
}
