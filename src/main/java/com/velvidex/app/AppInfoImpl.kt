/*
 * Answers app identity and device questions for the shared base layer. Most answers are fixed
 * strings, and the version values come from MStore with built-in fallbacks. Device ids come from
 * MDevice, and login and lock state come from AppCache. Support id and guest-login visibility are
 * worked out from group data and flavor checks, and the shell JSON comes from ShellConfig.
 */
package com.velvidex.app

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.tool.MDevice
import com.velvidex.base.library.tool.MStore
import com.velvidex.config.ShellConfig

import org.json.JSONObject

class AppInfoImpl : IAppInfo {
    override fun appName(): String = "发财连连"
    override fun product(): String = "fcll"
    override fun applicationId(): String = "com.example.fcll"
    override fun appId(): String = "1511"
    override fun pkgId(): String = "1135"
    override fun buglyId(): String = "YOUR_BUGLY_APP_ID"
    override fun companyName(): String = "示例科技股份公司"
    /**
     * Falls back to "1.1.3" only when MStore holds nothing under the version-name key; versionCode
     * falls back to 113 the same way.
     */
    override fun appVersion(): String = MStore.getString(MStoreKey.KEY_APP_VERSION_NAME, "1.1.3")
    override fun appVersionCode(): Int = MStore.getInt(MStoreKey.KEY_APP_VERSION_CODE, 113)
    override fun adSdkVersion(): String = "2.0.6.2.0.5"
    override fun channel(): String = ChannelUtils.getChannel()

    override fun wxAppId(): String = "YOUR_WX_APP_ID"

    override fun os(): String {
        return "android"
    }

    override fun oaid(): String {
        return MDevice.getOaid()
    }

    /**
     * Returns the OAID, so deviceId() and oaid() always give the same value.
     */
    override fun deviceId(): String {
        return MDevice.getOaid()
    }

    override fun androidId(): String {
        return MDevice.getAndroidId()
    }

    override fun keFuId(): String {
        // A blank customerId, whether empty or only whitespace, falls back to the placeholder id.
        return if (AppCache.Group.data.customerId.isNotBlank()) {
            AppCache.Group.data.customerId
        } else {
            "YOUR_KEFU_ID"
        }
    }

    override fun isLogin(): Boolean = AppCache.User.isLogin()
    override fun isLockOne(): Boolean = AppCache.Lock.lockOne
    override fun isLockTwo(): Boolean = AppCache.Lock.lockTwo
    override fun isDebug(): Boolean = false
    override fun flavor(): String = "toufang"
    override fun gameType(): String = "cocos"
    override fun group(): String = "g1"
    override fun marketChannelUi(): String = "default"
    override fun showPrivacyConfirm(): Boolean = false
    override fun showGuestLoginButton(): Boolean {
        // Guest login shows if any one check holds: BaseApp.isDebug(), the ShenHe flavor, or the
        // G5 group combined with the clip flavor.
        val isForce = BaseApp.isDebug()
        val isShenHeApp = FlavorUtils.isShenHeApp()
        val isG5ClipApp = GroupUtils.isG5() && FlavorUtils.isClipApp()
        return isForce || isShenHeApp || isG5ClipApp
    }

    override fun getAppShellConfig(): JSONObject {
        // AboutActivity reads the "about_company_name" key from this JSON to override
        // companyName().
        return ShellConfig.shellInfo()
    }

    override fun containA(): Boolean {
        return false
    }
}
