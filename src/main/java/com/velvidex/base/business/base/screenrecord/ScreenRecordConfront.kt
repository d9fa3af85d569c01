/*
 * Decides from a server-fetched ScreenRecord config whether screen capture is allowed, and
 * enforces that decision. setWhetherRecordScreen sets or clears FLAG_SECURE on an activity window.
 * detectScreenRecord, called by UriObserver, reports each media event; for a video event while
 * capture is disallowed, it persists a force-exit flag and kills the process 1.5 s later. Until
 * queryScreenRecord succeeds, the default ScreenRecord values apply.
 */
package com.velvidex.base.business.base.screenrecord

import android.app.Activity
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.enter.base.IStep
import com.velvidex.base.business.net.bean.ScreenRecord
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.stat.MStatNew
import kotlin.system.exitProcess

object ScreenRecordConfront {
    /**
     * Replaced as a whole on a successful query; a failed query keeps the previous value.
     */
    var screenRecord = ScreenRecord()

    fun setWhetherRecordScreen(activity: Activity) {
        if (canRecordScreen()) {
            activity.window.clearFlags(FLAG_SECURE)
        } else {
            activity.window.setFlags(FLAG_SECURE, FLAG_SECURE)
        }
    }

    /**
     * Capture is allowed outright when any exemption holds. Otherwise it is allowed only if the
     * threshold is below Int.MAX_VALUE, usage time has passed the threshold, and hitPvFlag is set.
     */
    private fun canRecordScreen(): Boolean {
        if (
            FlavorUtils.isClipApp()
            || BaseApp.isDebug()
            || IStep.isEnterA()
            || FlavorUtils.isShenHeApp()
            || !screenRecord.enabledScreenRecordCheck
            || screenRecord.screenRecordingUsageTime <= 0
        ) {
            return true
        }
        // With a threshold of 3600 s and hitPvFlag true, 4000 s of use allows capture, while 3000
        // s blocks it.
        return !(screenRecord.screenRecordingUsageTime >= Int.MAX_VALUE || getAppUseDuration() <= screenRecord.screenRecordingUsageTime)
            && screenRecord.hitPvFlag
    }

    private fun recordForceExitApp() {
        // Stored persistently so that hasForceExitApp still reports it after a relaunch.
        MStore.putBoolean("forceExitApp", true)
    }

    fun hasForceExitApp(): Boolean {
        return MStore.getBoolean("forceExitApp", false)
    }

    fun recordFirstUseAppTime(time: Long) {
        // Only the first positive time is kept; the default of -1 makes an unset value count as
        // missing.
        if (MStore.getLong("firstUseAppTime", -1) <= 0) {
            MStore.putLong("firstUseAppTime", time)
        }
    }

    private fun getAppUseDuration(): Long {
        // Seconds on the wall clock, which a reboot does not reset. With nothing stored, the
        // default 0 gives seconds since the epoch.
        return (System.currentTimeMillis() - MStore.getLong("firstUseAppTime", 0)) / 1000
    }

    fun queryScreenRecord(queryListener: QueryListener?) {
        MNet.queryScreenRecord(object : MCallbackNet<ScreenRecord> {
            override fun onSuccess(result: ScreenRecord) {
                screenRecord = result
                queryListener?.querySuccess()
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                queryListener?.queryFail()
            }
        })
    }


    fun detectScreenRecord(eventType: String) {
        MStatNew.hitScreenRecord(eventType)
        // Image and unknown events are only reported; only video events can force an exit.
        if (eventType == "ScreenVideo" && !canRecordScreen()) {
            recordForceExitApp()
            // Posted on the shared main handler, so calling endMonitor within the 1500 ms delay
            // cancels the exit.
            ScreenRecordMonitor.mainHandler.postDelayed({
                exitProcess(1)
            }, 1500)
        }

    }
}
