/*
 * Holds the event name strings used for analytics events. The string value, not the constant name,
 * is what gets tracked, so editing a value changes the recorded event name while renaming a
 * constant does not. Login steps sit apart in the nested LoginAction object.
 */
package com.velvidex.base.library.tool.stat

/**
 * 神策事件名称。
 */
object MStatEvent {
    const val LOGIN_EVENT = "LoginEvent"
    const val ENTER_LOGIN = "OpenLoginPage"
    const val CLICK_EVENT = "ClickEvent"
    const val AD_LOAD_STATISTICS = "AdLoadStatistics"

    //EnterStep 进入主界面
    const val ENTER_STEP = "EnterStep"

    //重大事件 设备检测错误
    const val EMULATOR_CHECK = "EmulatorCheck"  //虚拟设备检测
    const val HTTP_REQUEST = "HttpRequest"
    const val HTTP_PARSE_ERROR = "ParserError"
    const val JS_FUNCTION = "JsCallNative"
    const val GET_OAID_FAILED = "GetOaidFailed"
    const val GET_ANDROID_ID_FAILED = "GetAndroidIdFailed"

    // 公用
    const val OTHER_ERROR = "OtherError"

    //关卡通过 LevelPass
    const val LEVEL_PASS = "LevelPass"

    /**
     * app使用事件
     */
    const val OPEN_APP = "OpenApp"
    const val OPEN_SPLASH_AD = "OpenSplashAd"
    const val OPEN_A = "OpenAPage"
    const val OPEN_GAME = "OpenGamePage"
    const val WECHAT_INSTALL_CHECK = "WechatInstallCheck"
    /**
     * Unlike most values here, this one starts in lower case, as do APP_NOTIFICATION and
     * SYNC_SERVER_TIME; the value is sent exactly as written, case included.
     */
    const val GAME_LOAD_OVER = "gameLoadOver"
    const val SCREEN_RECORD = "ScreenRecord"
    const val SYNC_SERVER_TIME = "syncServerTime"

    //app全局
    const val APP_FOREGROUND = "AppForeground"
    const val APP_BACKGROUND = "AppBackground"
    const val APP_PAGE_VIEW = "AppPageView"
    const val APP_CLICK = "AppClick"
    const val APP_DATA = "AppData"
    const val APP_USE = "AppUse"
    const val APP_NOTIFICATION = "appNotification"

    const val APP_PERFORMANCE = "AppPerformance"

    //登录账号行为
    object LoginAction {
        /**
         * These are reached as MStatEvent.LoginAction members, and they are plain strings like the
         * top-level names.
         */
        const val CLICK_WECHAT_LOGIN = "ClickWechatLogin"
        const val START_WECHAT_LOGIN = "StartWechatLogin"
        const val START_WECHAT_LOGIN_FAILED = "StartWechatLoginFailed"
        const val WECHAT_LOGIN_SUCCESS = "WechatLoginSuccess"           // 微信登录成功
        const val WECHAT_LOGIN_FAILED = "WechatLoginFailed"             // 微信登录失败
        const val WECHAT_NOT_INSTALLED = "WechatNotInstalled"           // 微信未安装
        const val WECHAT_LOGIN_CANCEL = "WechatLoginCancel"             // 用户取消登录
        /**
         * The value differs from the constant name, and the string is what gets recorded.
         */
        const val WECHAT_TOKEN_EMPTY = "WechatLoginFailedTokenEmpty"     // 微信登录异常(TOKEN空)
        const val CLICK_GUEST_LOGIN = "ClickGuestLogin"                 // 游客模式登录
    }
}
