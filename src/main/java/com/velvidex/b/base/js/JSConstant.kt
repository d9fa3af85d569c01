/*
 * Holds the string names that native code and the game's script side share: callback function
 * names, the result values and keys a callback payload carries, the method names grouped under G5,
 * and a prefix string. Every member is a compile-time constant, so both sides have to agree on
 * each value's exact spelling.
 */
package com.velvidex.b.base.js

object JSConstant {
    const val SHOWVIDEOADCALLBACK="showVideoAdCallback"
    const val COCOSINITCALLBACK="cocosInitCallback"
    const val WECHARTLOGINCALLBACK="wechartLoginCallback"
    const val OPENWEBVIEWCALLBACK="openWebViewCallback"
    const val OPENNATIVEVIEWCALLBACK="openNativeViewCallback"
    const val SCREENADSCALLBACK="screenAdsCallBack"
    const val FULLSCREENADSCALLBACK="fullScreenAdsCallBack"
    const val COPYTEXTCALLBACK="copyTextCallBack"
    const val WECHAT_BUSINESS_CALL_BACK = "callNativeWechatPayCallback"
    const val COCOSRSACALLBACK="RsaCallback"

    //js保存返回值的变量
    object ResultCallBack{
        const val ONKEYBACKCALLBACK="onKeyBackCallback"
        /**
         * Only the values cross the bridge, so the SUCESS spelling does not matter.
         * NativeCallJs.G1710 writes the literals "result", "success", "skip", "error", "exposure"
         * and "ecpm" directly instead of using these constants, so changing a value here does not
         * change what G1710 sends.
         */
        const val SUCESS="success"
        const val CANCEL="cancel"
        const val SKIP="skip"
        const val ERROR="error"
        const val HID="hid"
        const val ADID="adid"
        const val SDKVERSION="sdkVersion"
        const val RESULT="result"
        const val EXPOSURE="exposure"
        const val ECPM = "ecpm"
        const val SCREENCLOSE="screen_close"
        const val FULLSCREENCLOSE="full_screen_close"
    }

    /**
     * NativeCallJs.G5.callGameReload uses GAME_RELOAD as the function field of its JsCallbackData,
     * which it sends through the single nativeCallbackJs entry point.
     */
    object  G5{
        const val CALL_NATIVE_VIDEO = "callNativeVideo"
        const val CALL_NATIVE_VIDEO_WITH_ECPM = "callNativeVideoWithEcpm"
        const val FAKE_VIDEO = "fakeVideo"
        const val SUCCESS = "success"
        const val FAIL = "fail"
        const val FAKE_WITHDRAW = "fakeWithdraw"
        const val ONLINE_SERVICE = "navigateOnlineService"
        const val GAME_RELOAD = "gameReload"
        const val COPY_STR = "copyStrToClipboard"
        const val NAVIGATE_PRIVACY = "navigatePrivacy"
        const val NAVIGATE_AGREEMENT = "navigateAgreement"
        const val DEVICE_INFO = "listDeviceInfo"
        const val LOGOUT = "logout"
        const val TOKEN_EXPIRED = "tokenExpired"
        const val ALERT_INSERT = "alertInsertAd"
        const val ALERT_INSERT_NOW = "alertInsertAdNow"
        const val START_VIBRATE = "startVibrate"
        const val START_VIBRATE_CONFIG = "startVibrateConfig"
        const val CHECK_UPDATE = "checkUpdate"
        const val BLACK_BOX = "getBlackBox"
        const val GAME_LOAD_OVER = "gameLoadOver"
        const val HIT_LEVEL = "hitLevelPass"
        const val HIT_CLICK = "hitClick"
        const val HIT_PAGE = "hitPage"
        const val COCOS_CRASH = "cocosCrash"
        const val HIDE_LOADING = "hideLoading"
    }

    /**
     * The value ends with a dot, so joining a member name to it gives a dotted path without adding
     * a separator.
     */
    const val COCOS_NATIVE = "cc.NativeUtils."
}
