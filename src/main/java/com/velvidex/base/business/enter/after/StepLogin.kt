/*
 * Login step of the entry chain. doStep opens the login page on the UI thread if the held activity
 * still exists. When login succeeds, onLoginSuccess builds a fresh StepLogin on the same activity
 * only to run doNextStep, which starts StepAdSdkInit. A failed WeChat bind stops the chain on the
 * login page.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.bean.BindWechat
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference

/**
 * 打开登录页，登录成功后进入广告SDK初始化
 */
class StepLogin(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    override fun getStepName() = StepLogin::class.simpleName

    override fun doStep() {
        super.doStep()
        // If the activity has already been collected, nothing opens and the chain stops here.
        getWeakActivity().get()?.let {
            it.runOnUiThread {
                BaseApp.appFunc.openLoginActivity(it)
            }
        }
    }

    /**
     * weakActivity is the login page here, so entering the game closes it.
     */
    override fun doNextStep() {
        super.doNextStep()
        StepAdSdkInit(getWeakActivity()).doStep()
    }

    companion object {
        /**
         * 登录成功。游客直接使用临时身份继续；微信登录先用 code 绑定，保存登录 key 后继续。
         * 绑定失败时提示用户，停留在登录页。
         */
        fun onLoginSuccess(weakActivity: WeakReference<Activity>, guest: Boolean, code: String? = null) {
            if (guest) {
                // Guests skip the network call entirely.
                StepLogin(weakActivity).doNextStep()
                return
            }
            MNet.bindWechat(code, object : MCallbackNet<BindWechat> {
                override fun onSuccess(result: BindWechat) {
                    // The accessKey is saved before moving on, so Net's interceptor sends it on
                    // every later request.
                    AppCache.User.saveAccesskey(result.accessKey)
                    StepLogin(weakActivity).doNextStep()
                }

                override fun onFailed(errorCode: Int, errorInfo: String) {
                    // The user sees only a general retry message; the error code and detail go to
                    // the debug toast and the log.
                    MToast.show("登陆失败，请重新登陆")
                    MToast.showDebug("$errorInfo[$errorCode]")
                    MLog.e("微信绑定失败 $errorInfo[$errorCode]")
                }
            })
        }
    }
}
