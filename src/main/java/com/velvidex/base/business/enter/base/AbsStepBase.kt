/*
 * Base class for the enter-flow steps. doStep records a start time and reports that the step
 * began, and doNextStep reports its end with that time. Subclasses therefore call super.doStep()
 * before their own work and super.doNextStep() when they move on. The activity is held weakly, so
 * every use of it is skipped once it has been collected.
 */
package com.velvidex.base.business.enter.base

import android.app.Activity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.stat.MStatNew
import java.lang.ref.WeakReference

/**
 * 进入流程步骤的基类：持有启动页的弱引用，并上报每一步的开始与结束。
 */
abstract class AbsStepBase(private val weakActivity: WeakReference<Activity>) : IStep {

    /**
     * Elapsed-realtime value set by doStep. It stays 0 if doNextStep runs without doStep first.
     */
    private var stepStartTimestamp: Long = 0

    fun getWeakActivity(): WeakReference<Activity> = weakActivity

    /**
     * 步骤名，用于上报
     */
    abstract fun getStepName(): String?

    override fun doStep() {
        stepStartTimestamp = MTime.getElapsedRealtime()
        MStatNew.hitEnterStep("${getStepName()}", true)
    }

    override fun doNextStep() {
        MStatNew.hitEnterStep("${getStepName()}", false, stepStartTimestamp)
    }

    /**
     * Ａ模式直接进入游戏。网络回调可能不在 UI 线程，这里切回 UI 线程。
     */
    fun doEnterA() {
        MStatNew.hitOpenA()
        getWeakActivity().get()?.runOnUiThread {
            doEnterGame()
        }
    }

    /**
     * 打开游戏页并关闭当前页面
     */
    fun doEnterGame() {
        getWeakActivity().get()?.let {
            BaseApp.appFunc.openGameActivity(it)
            it.finish()
        }
    }
}
