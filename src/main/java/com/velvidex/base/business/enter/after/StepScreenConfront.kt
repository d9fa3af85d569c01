/*
 * Asks for screen recording through ScreenRecordConfront and continues whatever the result. The
 * next step depends on login state: StepAdSdkInit when logged in, otherwise StepLogin. Neither
 * runs if the activity has been collected.
 */
package com.velvidex.base.business.enter.after

import android.app.Activity
import com.velvidex.base.business.base.screenrecord.QueryListener
import com.velvidex.base.business.base.screenrecord.ScreenRecordConfront
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import java.lang.ref.WeakReference

/**
 * 申请屏幕录制
 */
class StepScreenConfront(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    override fun getStepName() = StepScreenConfront::class.simpleName

    override fun doNextStep() {
        super.doNextStep()
        getWeakActivity().get()?.let {
            // Login state is read at this point, so a key saved earlier in startup is seen.
            if (AppCache.User.isLogin()) {
                StepAdSdkInit(getWeakActivity()).doStep()
            } else {
                StepLogin(getWeakActivity()).doStep()
            }
        }
    }

    override fun doStep() {
        super.doStep()
        ScreenRecordConfront.queryScreenRecord(object :QueryListener{
            override fun querySuccess() {
                doNextStep()
            }

            // Failure continues exactly like success.
            override fun queryFail() {
                doNextStep()
            }

        })
    }
}
