/*
 * Gathers app, ad and device details into three string maps kept in insertion order, and hands
 * them to the debug pages as lists of CommonData pairs. Builder.build creates a DebugConfig that
 * holds the builder, then fills all three maps through the builder's ConfigParams.
 * updateCommonInfo later refills the maps from the current state in the same order. Each init
 * clears its map first, so a refresh replaces the old values and does not add to them.
 */
package com.velvidex.base.debug

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.debug.page.base.CommonData
import com.velvidex.base.debug.util.DeviceUtil

class DebugConfig(private var builder: Builder) {

    class Builder {
        val params = ConfigParams()

        fun build(): DebugConfig {
            // The config is created before the maps are filled. This is fine because it only keeps
            // a reference to this builder, whose params are filled by the next three calls.
            val mConfig = DebugConfig(this)
            params.initAppInfo()
            params.initAdInfo()
            params.initDeviceInfo()
            return mConfig
        }
    }

    class ConfigParams {

        /**
         * LinkedHashMap keeps insertion order, so the lists show the keys in the order the init
         * methods assign them.
         */
        private val mAppInfoMap = LinkedHashMap<String, String>()

        private val mAdInfoMap = LinkedHashMap<String, String>()

        private val mDeviceInfoMap = LinkedHashMap<String, String>()

        /**
         * Builds a new list on each call, so it is a snapshot of the map at that moment. An empty
         * map gives an empty list.
         */
        fun getAppInfoMap(): ArrayList<CommonData<String, String>> {
            val temp = ArrayList<CommonData<String, String>>()
            mAppInfoMap.entries.forEach {
                temp.add(CommonData(it.key, it.value))
            }
            return temp
        }

        fun getAdInfoMap(): ArrayList<CommonData<String, String>> {
            val temp = ArrayList<CommonData<String, String>>()
            mAdInfoMap.entries.forEach {
                temp.add(CommonData(it.key, it.value))
            }
            return temp
        }

        fun getDeviceInfoMap(): ArrayList<CommonData<String, String>> {
            val temp = ArrayList<CommonData<String, String>>()
            mDeviceInfoMap.entries.forEach {
                temp.add(CommonData(it.key, it.value))
            }
            return temp
        }

        fun initAppInfo() {
            // Clearing first matters for the keys that are added only on some runs. If topActivity
            // was set on an earlier run and the top activity is now null, the old name would
            // otherwise stay in the map.
            if (!mAppInfoMap.isEmpty()) mAppInfoMap.clear()
            mAppInfoMap["vcName"] = BaseApp.appInfo.appVersion()
            mAppInfoMap["vcCode"] = BaseApp.appInfo.appVersionCode().toString()
            mAppInfoMap["group"] = BaseApp.appInfo.group()
            mAppInfoMap["oaid"] = BaseApp.appInfo.oaid()
            mAppInfoMap["deviceId"] = BaseApp.appInfo.deviceId()
            mAppInfoMap["androidId"]= BaseApp.appInfo.androidId()
            mAppInfoMap["accessKey"] = AppCache.User.getAccesskey()
            mAppInfoMap["userId"] = AppCache.User.getUserId()
            mAppInfoMap["isLockOne"] = AppCache.Lock.lockOne.toString()
            mAppInfoMap["isLockTwo"] = AppCache.Lock.lockTwo.toString()
            mAppInfoMap["buildTypes"] = if (BaseApp.appInfo.isDebug()) "debug" else "release"
            mAppInfoMap["flavor"] = BaseApp.appInfo.flavor()
            mAppInfoMap["channel"] = BaseApp.appInfo.channel()
            mAppInfoMap["appId"] = BaseApp.appInfo.appId()
            mAppInfoMap["pkgId"]= BaseApp.appInfo.pkgId()
            mAppInfoMap["buglyId"]= BaseApp.appInfo.buglyId()
            mAppInfoMap["wxAppId"]= BaseApp.appInfo.wxAppId()
            mAppInfoMap["keFuId"]= BaseApp.appInfo.keFuId()

            // Added only while a top activity exists. A class with no simple name, such as an
            // anonymous one, is stored as "".
            BaseApp.topActivity?.let {
                mAppInfoMap["topActivity"]= (it::class.simpleName ?: "")
            }

            // Added only for market builds. For example, a marketChannelUi of "2" is stored as
            // "res-market-2".
            if(FlavorUtils.isMarketApp()) {
                mAppInfoMap["marketUi"]= "res-market-" + BaseApp.appInfo.marketChannelUi()
            }
            mAppInfoMap["adSdk"]= BaseApp.appInfo.adSdkVersion()
            mAppInfoMap["containA"]= BaseApp.appInfo.containA().toString()
            mAppInfoMap["gameType"]= BaseApp.appInfo.gameType()
            mAppInfoMap["hostSuffix"]= NetHost.getCurrentHostSuffix()
            mAppInfoMap["company"]= BaseApp.appInfo.companyName()
        }

        /**
         * Every value comes from the cached group data's adIds. The position fields are turned
         * into text with toString.
         */
        fun initAdInfo() {
            if (!mAdInfoMap.isEmpty()) mAdInfoMap.clear()
            mAdInfoMap["tt_appid"] = AppCache.Group.data.adIds.ttAppId
            mAdInfoMap["gdt_appid"] = AppCache.Group.data.adIds.gdtAppId
            mAdInfoMap["ks_appid"] = AppCache.Group.data.adIds.ksAppId
            mAdInfoMap["pos_splash"] = AppCache.Group.data.adIds.splash.toString()
            mAdInfoMap["pos_static"] = AppCache.Group.data.adIds.staticImage.toString()
            mAdInfoMap["pos_fixed"] = AppCache.Group.data.adIds.fixedImage.toString()
            mAdInfoMap["pos_reward"] = AppCache.Group.data.adIds.rewardVideo.toString()
            mAdInfoMap["pos_insert"] = AppCache.Group.data.adIds.insert.toString()
            mAdInfoMap["pos_banner"] = AppCache.Group.data.adIds.banner.toString()
            mAdInfoMap["pos_full"] = AppCache.Group.data.adIds.fullVideo.toString()
        }

        fun initDeviceInfo() {
            if (!mDeviceInfoMap.isEmpty()) mDeviceInfoMap.clear()
            mDeviceInfoMap["name"] = DeviceUtil.manufacturer
            mDeviceInfoMap["brand"] = DeviceUtil.brandModel
            mDeviceInfoMap["screen"] = DeviceUtil.screenSize
            mDeviceInfoMap["os"] = DeviceUtil.getOS()
            mDeviceInfoMap["cpu"] = DeviceUtil.cpuArch
            mDeviceInfoMap["storage"] = DeviceUtil.storageInfo
            mDeviceInfoMap["jvm"] = DeviceUtil.getJVMMemoryInfo()
            mDeviceInfoMap["sys"] = DeviceUtil.sysMemoryInfo
            mDeviceInfoMap["proxy"] = DeviceUtil.isWifiProxy()
            mDeviceInfoMap["ua"] = DeviceUtil.webViewInfo
        }
    }

    /**
     * Returns whatever the last initAppInfo call stored. The three getters do not refresh anything
     * by themselves.
     */
    fun getAppInfoMap() = builder.params.getAppInfoMap()

    fun getAdInfoMap() = builder.params.getAdInfoMap()

    fun getDeviceInfoMap() = builder.params.getDeviceInfoMap()

    /**
     * Runs the same three init steps as build. Call it before the getters when the pages need
     * current values.
     */
    fun updateCommonInfo() {
        builder.params.initAppInfo()
        builder.params.initAdInfo()
        builder.params.initDeviceInfo()
    }
}
