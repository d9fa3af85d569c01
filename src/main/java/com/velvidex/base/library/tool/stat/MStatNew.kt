/*
 * Turns app events such as ad loading, foreground and background switches, HTTP calls, login,
 * steps and game page entry into analytics hits. Each method opens a named event with MStat.hit,
 * fills generic fields such as extend1 to extend3 through chained put calls, and ends with send.
 * Some methods also call MNet.reportAdStat first. The two timestamps are shared state: hitOpenGame
 * records the time that hitGameLoadOver later reads, so the load time is only measured once
 * hitOpenGame has run.
 */
package com.velvidex.base.library.tool.stat

import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.tool.MTime

object MStatNew {
    /**
     * Start point compared against MTime.getElapsedRealtime(); while it is 0, hitOpenGame sends
     * OpenGamePage without extend2.
     */
    var clickWechatLoginTimestamp: Long = 0
    /**
     * Written by hitOpenGame and read by hitGameLoadOver; 0 means no game page entry has been
     * recorded yet.
     */
    var openGameActivityTimestamp: Long = 0


    /**
     * 加载结果统计
     * adTypeCode 广告类型Code
     * adStepCode 步骤Code
     * info 加载失败原因
     */
    fun hitAdLoadStatistics(adTypeCode: Int, adStepCode: Int, info: String? = "", posId: String = "", adType: String = "") {
        // The same codes go to MNet.reportAdStat before the generic event; the argument order here
        // is adType then posId, which differs from this method's signature.
        MNet.reportAdStat(adTypeCode, adStepCode, adType, posId)
        // A null info becomes an empty string, so extend3 is always filled.
        MStat.hit("AdLoadStatistics")
            .put("ad_type", adType)
            .put("pos_id", posId)
            .put("extend1", adTypeCode)
            .put("extend2", adStepCode)
            .put("extend3", info ?: "")
            .send()
    }



    /**
     * 应用前台
     * appBackgroundDuration 退入后台到进入前台的时长
     */
    fun hitAppForeground(appBackgroundDuration: Long) {
        MStat.hit("AppForeground")
                .put("extend1", "App进入前台")
                .put("extend2", appBackgroundDuration)
                .send()
    }

    /**
     * app后台
     * appForegroundDuration 在前台的时长
     */
    fun hitAppBackground(appForegroundDuration: Long) {
        MStat.hit("AppBackground")
                .put("extend1", "App退入后台")
                .put("extend2", appForegroundDuration)
                .send()
    }

    /**
     * 安装微信检测
     */
    fun hitWechatInstall(info: String) {
        MStat.hit("WechatInstallCheck")
                .put("extend1", info)
                .send()
    }

    /**
     * 屏幕录制
     */
    fun hitScreenRecord(type: String) {
        MStat.hit("ScreenRecord")
                .put("extend1", type)
                .send()
    }
    /**
     * 获取安卓id失败
     */
    fun hitGetAndroidIdFailed(info: String) {
        MStat.hit("GetAndroidIdFailed")
                .put("extend1", info)
                .send()
    }

    /**
     * 获取OAID失败
     */
    fun hitGetOaidFailed(info: String) {
        MStat.hit("GetOaidFailed")
            .put("extend1", info)
            .send()
    }
    /**
     * 上报模拟器
     */
    fun hitEmulator() {
        MStat.hit("EmulatorCheck")
                .put("extend1", "模拟器上报")
                .send()
    }

    /**
     * 上报请求时间
     * 上报请求状态（成功，失败）
     * 上报失败原因
     */
    fun hitHttpRequest(url: String, success: Boolean, startTime: Long, info: String = "") {
        // The query string is cut off before reporting, so a/b?x=1 is reported as a/b, and a URL
        // without ? stays whole.
        val paramIndex = url.indexOf("?")
        var newUrl = url
        if (paramIndex != -1) {
            newUrl = newUrl.substring(0, paramIndex)
        }
        // extend2 is the MTime.getElapsedRealtime() value minus startTime, so callers must take
        // startTime from that same clock.
        MStat.hit("HttpRequest")
                .put("extend1", newUrl + " request " + if (success) "success" else "failed")
                .put("extend2", MTime.getElapsedRealtime() - startTime)
                .put("extend3", info)
                .send()
    }

    /**
     * 后台参数解析异常
     */
    fun hitHttpParseError(url: String, info: String = "") {
        // Same query stripping as hitHttpRequest, so only the path reaches extend1.
        val paramIndex = url.indexOf("?")
        var newUrl = url
        if (paramIndex != -1) {
            newUrl = newUrl.substring(0, paramIndex)
        }
        MStat.hit("ParserError")
                .put("extend1", newUrl)
                .put("extend2", info)
                .send()
    }

    /**
     * 点击事件
     */
    fun hitClick(clickName: String) {
        MStat.hit("ClickEvent")
            .put("extend1", clickName)
            .send()
    }

    /**
     * 登陆事件
     */
    fun hitLoginEvent(eventAction: String, eventDes: String, otherInfo: String = "") {
        MStat.hit("LoginEvent")
            .put("extend1", eventDes)
            .put("extend2", eventAction)
            .put("extend3", otherInfo)
            .send()
    }

    /**
     * JS调用原生方法上报
     */
    fun hitJsFunction(function: String, params: String = "") {
        MStat
            .hit("JsCallNative")
            .put("extend1", function)
            .put("extend2", params)
            .send()
    }

    /**
     *  进入step
     */
    fun hitEnterStep(stepName: String, start: Boolean, stepStartTimestamp: Long = 0) {
        // Start and end hits share the event name and differ only by extend3; only the end hit
        // carries a duration, and with the default stepStartTimestamp of 0 that duration is the
        // raw clock value.
        if (start) {
            MStat.hit("EnterStep")
                    .put("extend1", "步骤[$stepName]开始")
                    .put("extend3", "start")
                    .send()
        } else {
            MStat.hit("EnterStep")
                    .put("extend1", "步骤[$stepName]结束")
                    .put("extend3", "end")
                    .put("extend2", MTime.getElapsedRealtime() - stepStartTimestamp)
                    .send()
        }
    }

    /**
     * 进入A面 A面路径
     */
    fun hitOpenA() {
        MStat.hit("OpenAPage").put("extend1", "进入A面").send()
    }

    /**
     * 打开应用
     */
    fun hitOpenApp() {
        MStat.hit("OpenApp").put("extend1", "打开APP").send()
    }

    /**
     * 进入闪屏广告页
     */
    fun openSplashAd() {
        MStat.hit("OpenSplashAd").put("extend1", "进入闪屏广告页").send()

    }

    /**
     * 进入登陆页面
     */
    fun openLoginPage() {
        MStat.hit("OpenLoginPage").put("extend1", "进入登陆页面").send()
    }


    /**
     * 游戏加载完成
     */
    fun hitGameLoadOver(hotUpdateTime: Int) {
        // Ad stat report with fixed codes, sent before the load-time event.
        MNet.reportAdStat(6, 6, "6", "6")
        // Clock difference since hitOpenGame divided by 1000 with Long division, so 5400 gives 5;
        // it is -1 when hitOpenGame has not set the timestamp.
        val loadTime = if (openGameActivityTimestamp > 0) {
            (MTime.getElapsedRealtime() - openGameActivityTimestamp) / 1000
        } else {
            -1L
        }
        MStat.hit("gameLoadOver").put("extend1", "游戏加载完成").put("extend2", loadTime).put("extend3", hotUpdateTime).send()
    }

    /**
     * 进入游戏页
     */
    fun hitOpenGame() {
        MNet.reportAdStat(8, 8, "8", "8")
        // Stored before the hit so a later hitGameLoadOver measures from this point; calling again
        // restarts the measurement.
        openGameActivityTimestamp = MTime.getElapsedRealtime()
        if (clickWechatLoginTimestamp > 0) {
            MStat.hit("OpenGamePage").put("extend1", "进入游戏页面").put("extend2", MTime.getElapsedRealtime() - clickWechatLoginTimestamp).send()
        } else {
            MStat.hit("OpenGamePage").put("extend1", "进入游戏页面").send()
        }
    }

    /**
     * 通知开启状态上报
     */
    fun hitNotificationStatus(isOpen: Boolean) {
        MStat.hit("appNotification")
            .put("extend1", "通知开启状态")
            .put("extend2", if (isOpen) "开" else "关")
            .send()
    }


    /**
     * 同步服务器时间
     */
    fun hitSyncSeverTime(serverTime: Long, phoneTime: Long, timeInterval: Long) {
        // Both times are formatted by MTime.getFormatedTime, while timeInterval is reported as
        // passed in and is not computed here.
        MStat.hit("syncServerTime")
            .put("extend1", "同步服务器时间 ${MTime.getFormatedTime(serverTime)}")
            .put("extend2", "手机时间 ${MTime.getFormatedTime(phoneTime)}")
            .put("extend3", "时间差：$timeInterval")
            .send()
    }

    /**
     * 其他错误
     */
    fun hitOtherError(info: String) {
        MStat.hit("OtherError")
            .put("extend1", info)
            .send()
    }

    /**
     * 上报应用性能
     */
    fun uploadAppPerformance(jsonData: String) {
        MStat.hit("AppPerformance")
            .put("extend1", jsonData)
            .send()
    }
}
