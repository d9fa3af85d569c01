/*
 * Makes sure an access key exists before startup goes on. If AppCache already gives a login or
 * temp key, it moves straight to the next step. Otherwise it registers a guest and stores the
 * returned key as the temp key. A blank key or a failed request shows a toast and ends the chain
 * there. The next step is always StepScreenConfront.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import java.lang.ref.WeakReference

class StepRegisterGuest(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    override fun getStepName() = StepRegisterGuest::class.simpleName

    override fun doStep() {
        super.doStep()
        val accesskey = AppCache.User.getAccesskey()
        // Either key counts, because getAccesskey falls back to the temp key.
        if (accesskey.isBlank()) {
            MNet.register(object : MCallbackNet<UserRegister> {
                override fun onSuccess(result: UserRegister) {
                    // A blank key is treated as failure: the toast shows and doNextStep is not
                    // called.
                    if (result.accessKey.isBlank()) {
                        MToast.show(
                            "接口请求失败 请退出app重试"
                        )
                        MLog.e("注册临时身份失败 accessKey获取返回空")
                    } else {
                        AppCache.User.saveTempAccesskey(result.accessKey)

                        doNextStep()

                    }
                }
                // No retry and no doNextStep, so startup stops here.
                override fun onFailed(errorCode: Int, errorInfo: String) {
                    MToast.show("接口请求失败 请退出app重试")
                    MToast.showDebug("$errorInfo[$errorCode]")
                    MLog.e("注册临时身份失败 $errorInfo[$errorCode]")
                }
            })
        } else {
            doNextStep()
        }
    }

    override fun doNextStep() {
        super.doNextStep()
        //进入屏幕录制同意逻辑
        StepScreenConfront(getWeakActivity()).doStep()
    }
}
