/*
 * Base Application that, on start, records an app-open stat and stores itself and the three
 * objects supplied by subclasses in companion state. It then registers a process-wide lifecycle
 * observer, runs the pre-privacy SDK setup, the emulator check and the battery receiver
 * registration. The observer keeps a weak reference to the most recently started activity. It also
 * flips isAppForeground on process start and stop, timing each phase with elapsed realtime and
 * sending the durations to stats and the ad info. The lateinit companion properties throw if read
 * before onCreate assigns them.
 */
package com.velvidex.base.business.base

import android.app.Activity
import android.app.Application
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.velvidex.base.business.base.lifecycle.DefaultActivityLifecycleCallbacks
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.business.info.IAppFunc
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.library.tool.MEmulator
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.performance.MBattery
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.base.library.tool.stat.MStatOld
import java.lang.ref.WeakReference

abstract class BaseApp : Application() {
    companion object {
        const val TAG = "BaseApp"

        lateinit var instance: BaseApp
        /**
         * Starts as true, so reads before the first process start treat the app as foreground.
         */
        var isAppForeground = true
        /**
         * Zero means "not set yet"; onStart relies on this for the background timestamp.
         */
        private var appEnterForegroundTimestamp: Long = 0
        private var appEnterBackgroundTimestamp: Long = 0

        /**
         * Held weakly so a finished activity can still be collected, which means topActivity may
         * return null.
         */
        private var topActivityWeak: WeakReference<Activity>? = null
        val topActivity: Activity?
            get() = topActivityWeak?.get()

        lateinit var appInfo: IAppInfo

        lateinit var appFunc: IAppFunc

        lateinit var adInfo: IAdInfo

        /**
         * Needs appInfo, so it throws if called before onCreate has injected it.
         */
        fun isDebug() = appInfo.isDebug()
    }

    override fun onCreate() {
        super.onCreate()
        MStatNew.hitOpenApp()
        instance = this
        // These assignments must come before the observer is created below, because its callbacks
        // read adInfo.
        appInfo = injectAppInfo()
        adInfo = injectAdInfo()
        appFunc = injectAppFunc()
        // The observer's init block registers activity callbacks on instance, so instance must
        // already be assigned.
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())
        BaseSdk.initBeforePrivacy()
        MEmulator.check(instance)
        MBattery.registerReceiver(instance)
    }

    /**
     * A single object serves both as the activity callback that tracks the top activity and as the
     * process lifecycle observer that tracks foreground and background.
     */
    inner class AppLifecycleObserver : DefaultActivityLifecycleCallbacks(), DefaultLifecycleObserver {
        init {
            instance.registerActivityLifecycleCallbacks(this)
        }

        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            MLog.i(TAG, "顶部页面：" + activity::class.simpleName)
            // Every started activity replaces the reference, and nothing clears it when an
            // activity stops.
            topActivityWeak = WeakReference(activity)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            isAppForeground = true
            appEnterForegroundTimestamp = MTime.getElapsedRealtime()
            // On the first start the background timestamp is still 0, so 0 is reported. Otherwise,
            // going to background at 10000 ms and returning at 25000 ms reports 15000.
            val background = if (appEnterBackgroundTimestamp == 0L) 0L else appEnterForegroundTimestamp - appEnterBackgroundTimestamp
            MStatNew.hitAppForeground(background)
            MLog.d(TAG, "App进入前台 app在后台时长=$background")
            adInfo.showSplashHotActivityAd(background)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            isAppForeground = false
            appEnterBackgroundTimestamp = MTime.getElapsedRealtime()
            // For example, coming to foreground at 25000 ms and going to background at 85000 ms
            // gives 60000 ms.
            val foreground = appEnterBackgroundTimestamp - appEnterForegroundTimestamp
            MStatOld.foregroundDuration(foreground)
            MStatNew.hitAppBackground(foreground)
            MLog.d(TAG, "App退入后台 app在前台时长=$foreground")
        }
    }

    /**
     * Each of these is called exactly once, from onCreate.
     */
    abstract fun injectAppInfo(): IAppInfo
    abstract fun injectAppFunc(): IAppFunc
    abstract fun injectAdInfo(): IAdInfo
}
