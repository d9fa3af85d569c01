/*
 * Splits SDK setup around privacy consent. Local storage is set up before consent. Stats, crash
 * reporting and screen-record monitoring start after it, and that second part is guarded to run
 * once per process.
 */
package com.velvidex.base.business.base

import com.tencent.bugly.crashreport.CrashReport
import com.velvidex.base.business.base.net.request.Net
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.base.screenrecord.ScreenRecordMonitor
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.stat.MStat

/**
 * 第三方与基础组件的初始化，分隐私同意前后两段。
 */
object BaseSdk {
    private var afterPrivacyInited = false

    /**
     * 隐私同意前：只准备本地存储（MLog 的开关也从这里读取），不采集、不上报。
     */
    fun initBeforePrivacy() {
        MStore.init(BaseApp.instance)
    }

    /**
     * 隐私同意后：神策统计（之前排队的埋点此时发出）、Bugly、录屏监听。
     * 同一进程内只初始化一次，启动页再次打开时不会重复注册。
     */
    fun initAfterPrivacy() {
        if (afterPrivacyInited) {
            return
        }
        afterPrivacyInited = true
        // The stats host and the crash-report server both go through Net.route, so backend.url
        // redirects them as well.
        MStat.init(BaseApp.instance, Net.route(NetHost.hostStat()))
        CrashReport.setServerUrl(Net.route("https://android.bugly.qq.com/rqd/async"))
        CrashReport.initCrashReport(BaseApp.instance, BaseApp.appInfo.buglyId(), BaseApp.isDebug())
        ScreenRecordMonitor.startMonitor()
    }
}
