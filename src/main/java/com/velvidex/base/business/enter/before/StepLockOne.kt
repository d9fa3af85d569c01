package com.velvidex.base.business.enter.before

import android.app.Activity
import com.velvidex.base.business.base.screenrecord.ScreenRecordConfront
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.enter.base.IStep
import com.velvidex.base.business.net.bean.LockOne
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.library.callback.MCallBackResult
import com.velvidex.base.library.callback.MCallbackNet
import java.lang.ref.WeakReference

/**
 * 请求一级锁定状态，并根据结果进入后续流程
 */
class StepLockOne(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    var resultListener: MCallBackResult<Boolean>? = null

    /**
     * 执行流程
     */
    override fun doStep() {
        super.doStep()
        // The first-use time is recorded before the request, so it is set even when the lock check
        // fails.
        ScreenRecordConfront.recordFirstUseAppTime(System.currentTimeMillis())
        MNet.checkLockOne(object : MCallbackNet<LockOne> {
            override fun onFailed(errorCode: Int, errorInfo: String) {
                // On failure, doNextStep is never called and AppCache.Lock.lockOne keeps its
                // previous value.
                resultListener?.onResult(true)//失败时默认 true
            }

            override fun onSuccess(result: LockOne) {
                // The cache is written before doNextStep because isEnterA reads
                // AppCache.Lock.lockOne.
                AppCache.Lock.lockOne = result.lock
                resultListener?.onResult(result.lock)
                doNextStep()
            }
        })
    }

    /**
     * 进入后续流程
     */
    override fun doNextStep() {
        super.doNextStep()
        if (IStep.isEnterA()) {
            doEnterA()
        } else {
            StepPrivacy(getWeakActivity()).doStep()
        }
    }

    override fun getStepName() = StepLockOne::class.simpleName

    /**
     * Returns this so the listener can be chained before doStep.
     */
    fun setLockListener(listener: MCallBackResult<Boolean>): StepLockOne {
        resultListener = listener
        return this
    }
}
