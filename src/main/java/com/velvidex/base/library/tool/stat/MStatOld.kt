/*
 * Sends events in an older format through the same MStat.hit, put, send chain, using the fixed
 * event names AppData, AppPageView and AppUse. A label goes into extend1, and the AppData hits
 * also carry an ad_action code and the product from BaseApp.appInfo.
 */
package com.velvidex.base.library.tool.stat

import com.velvidex.base.business.base.BaseApp

/**
 * 老埋点
 */
object MStatOld {

    /**
     * 上报进入微信登陆界面
     */
    fun enterLogin() {
        // The three AppData hits differ only in extend1 and ad_action, and product is read from
        // BaseApp.appInfo on each call.
        MStat.hit("AppData")
            .put("extend1", "进入登陆页面 老埋点")
            .put("ad_action", "wx_page")
            .put("product", BaseApp.appInfo.product())
            .send()
    }

    fun enterGame() {
        MStat.hit("AppData")
            .put("extend1", "进入游戏页面 老埋点")
            .put("ad_action", "app_home")
            .put("product", BaseApp.appInfo.product())
            .send()
    }

    /**
     * 微信登陆成功
     */
    fun wxLoginSuccess() {
        MStat.hit("AppData")
            .put("extend1", "微信登陆成功 老埋点")
            .put("ad_action", "wx_login")
            .put("product", BaseApp.appInfo.product())
            .send()
    }

    /**
     * 进入游戏加载界面
     */
    fun hitGameLoading(pageName: String, elementUri: String = "") {
        // element_uri defaults to an empty string, so the field is sent even when the caller gives
        // no value.
        MStat.hit("AppPageView")
            .put("extend1", "游戏加载")
            .put("page_name", pageName)
            .put("element_uri", elementUri)
            .send()
    }

    /**
     * app退入后台
     */
    fun foregroundDuration(diff: Long) {
        // diff is stored in the minus field as given, with no unit conversion here.
        MStat.hit("AppUse")
            .put("extend1", "app退入后台 老埋点")
            .put("minus", diff)
            .send()
    }
}
