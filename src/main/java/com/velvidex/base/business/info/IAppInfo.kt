package com.velvidex.base.business.info

import org.json.JSONObject

/**
 * 游戏、项目信息
 */
interface IAppInfo {
    /**
     * 项目名
     */
    fun appName(): String

    /**
     * 项目 ID
     */
    fun appId(): String

    /**
     * 包ID
     */
    fun pkgId(): String

    /**
     * Android Id
     */
    fun androidId(): String

    /**
     * 设备 Id
     */
    fun deviceId(): String

    /**
     * OAID
     */
    fun oaid(): String

    /**
     * 公司主体名
     */
    fun companyName(): String

    /**
     * debug/release
     */
    fun flavor(): String

    /**
     * 分渠道依据
     */
    fun channel(): String

    /**
     * 系统：iOS、Android、Windows
     */
    fun os(): String

    /**
     * 版本号，或者版本名。
     */
    fun appVersion(): String

    /**
     * APP 的 versionCode，请写APP 原始版本号，别使用游戏的版本号
     */
    fun appVersionCode(): Int

    /**
     * GM 等工具，分渠道标签。 可以随意定制
     */
    fun group(): String

    /**
     * 产品标识，以区分不同项目
     */
    fun product(): String

    /**
     * 游戏类型
     */
    fun gameType(): String

    /**
     * 是Ａ模式，Ａ模式就是直接进游戏
     */
    fun containA(): Boolean

    /**
     * 判断是否显示游客登录入口
     */
    fun showGuestLoginButton(): Boolean

    /**
     * 判断是否需要用户判断，登录时候才调整隐私政策
     */
    fun showPrivacyConfirm(): Boolean
    /**
     * debug模式的判断，可查看日志
     */
    fun isDebug(): Boolean

    /**
     * 广告SDK上报平台版本号，例如 2.2.0
     */
    fun adSdkVersion(): String

    /**
     * 应用包ID
     */
    fun applicationId(): String

    /**
     * 市场渠道名字，主要是用来标记 UI 的
     */
    fun marketChannelUi(): String

    /**
     * 微信appID
     */
    fun wxAppId(): String

    /**
     * bugly id
     */
    fun buglyId(): String
    /**
     * 客服id
     */
    fun keFuId(): String

    /**
     * 壳配置
     */
    fun getAppShellConfig(): JSONObject

    /**
     * 是否一级锁定
     */
    fun isLockOne(): Boolean

    /**
     * 是否二级锁定
     */
    fun isLockTwo(): Boolean

    /**
     * 是否登录
     */
    fun isLogin(): Boolean
}
