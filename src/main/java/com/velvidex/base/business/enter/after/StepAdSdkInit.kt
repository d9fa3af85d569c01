/*
 * Fetches the common config on an IO coroutine; on success it caches the config in AppCache.Group
 * and initializes the ad SDK. Success and failure both go on to doNextStep. A failed request only
 * logs, so the game starts with the default config and no ad SDK init. doNextStep reports
 * performance data, then posts doEnterGame to the activity's UI thread.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.performance.MAppPerformance
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 获取通用配置并初始化广告SDK
 */
class StepAdSdkInit(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    override fun getStepName() = StepAdSdkInit::class.simpleName


    override fun doNextStep() {
        super.doNextStep()
        MAppPerformance.reportImmediately()
        // If the activity has been collected, doEnterGame is never called.
        getWeakActivity().get()?.let {
            it.runOnUiThread {
                //进入游戏
                doEnterGame()
            }
        }
    }

    override fun doStep() {
        super.doStep()
        // A fresh scope per call, tied to no lifecycle, so the request runs even if the activity
        // goes away.
        CoroutineScope(Dispatchers.IO).launch {
            MNet.getCommonConfig(object : MCallbackNet<CommonConfig> {
                override fun onFailed(errorCode: Int, errorInfo: String) {
                    MLog.e("/app/common request failed：$errorCode $errorInfo")
                    doNextStep()
                }
                override fun onSuccess(result: CommonConfig) {
                    MLog.d("/app/common request success：$result")
                    // The config is cached before initAdSdk runs.
                    AppCache.Group.data = result
                    BaseApp.appFunc.initAdSdk()
                    doNextStep()
                }
            })
        }//end CoroutineScope
    }
}
