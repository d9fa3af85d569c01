/*
 * Checks the screen-record guard that starts after privacy consent. Under the default rules the
 * login activity gets FLAG_SECURE. A media change under images is logged as a
 * ScreenRecord/ScreenImage stat without ending the app. A change under video sets forceExitApp in
 * MStore and exits the process with status 1 after about 1.5 s. A second test shows that a stored
 * first-use time older than the configured usage time lifts the guard.
 */
package com.velvidex.base.business.base.screenrecord

import android.net.Uri
import android.os.Looper
import com.velvidex.app.AppRun
import com.velvidex.base.R
import com.velvidex.base.business.enter.after.login.LoginActivity
import com.velvidex.base.business.enter.clickInDialog
import com.velvidex.base.business.enter.isSecure
import com.velvidex.base.business.enter.launchToPrivacyDialog
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.stub.backend.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.security.Permission
import java.time.Duration

/** Screen-record rules (issues 4, 13): the monitor BaseSdk starts after consent counts a new screenshot and ends the app on a new screen video. */
@RunWith(RobolectricTestRunner::class)
class ScreenRecordTest {

    @Test
    fun newScreenVideoInFrontEndsTheApp() {
        AppRun.boot() // the stand-in's default rules forbid recording
        MLog.setLogEnable(true)
        launchToPrivacyDialog()
        clickInDialog(R.id.tv_agree)
        AppRun.pump(6000) { AppRun.find(LoginActivity::class.java) != null }
        val login = AppRun.find(LoginActivity::class.java)!!
        assertTrue(isSecure(login))

        // The monitor watches the content resolver, so notifying a change on this URI is enough to
        // look like a new screenshot.
        AppRun.app.contentResolver.notifyChange(Uri.parse("content://media/external/images/media/41"), null)
        AppRun.pump(3000) { ShadowLog.getLogsForTag("MStat").any { "ScreenImage" in it.msg } }
        assertTrue(ShadowLog.getLogsForTag("MStat").any { "ScreenRecord" in it.msg && "ScreenImage" in it.msg })
        // A screenshot is only counted and doesn't force an exit.
        assertTrue(!MStore.getBoolean("forceExitApp", false))

        AppRun.app.contentResolver.notifyChange(Uri.parse("content://media/external/video/media/42"), null)
        AppRun.pump(3000) { MStore.getBoolean("forceExitApp", false) }
        assertTrue(MStore.getBoolean("forceExitApp", false))
        assertTrue(ShadowLog.getLogsForTag("MStat").any { "ScreenRecord" in it.msg && "ScreenVideo" in it.msg })

        // System.exit would end the test JVM. The security manager records the status and throws
        // instead, and idle() swallows that exception when it comes out of a main-looper task.
        var exitStatus: Int? = null
        val main = shadowOf(Looper.getMainLooper())
        fun idle(ms: Long) = try {
            main.idleFor(Duration.ofMillis(ms))
        } catch (e: SecurityException) {
        }
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit trapped")
            }

            // An empty permission check lets installing the manager and every other permission
            // check pass.
            override fun checkPermission(perm: Permission) {}
        })
        try {
            // The exit hasn't happened at 1400 ms but has by 1500 ms.
            idle(1400)
            assertNull(exitStatus)
            idle(100)
        } finally {
            // Removed in finally so a failed assertion can't leave exits trapped for later tests.
            System.setSecurityManager(null)
        }
        assertEquals(1, exitStatus)
        AppRun.stopBackend()
    }

    @Test
    fun longUseAllowsRecordingAfterAReboot() {
        AppRun.boot()
        // 600 is the usage time configured for group fcll. The first-use time stored below is 700
        // s back, which is past it, so the login page is expected not to be secure.
        BackendStub.screenRecordLimits["fcll"] = mapOf("screenRecordingUsageTime" to 600, "hitPvFlag" to true)
        // first used 700 s ago by the wall clock; a reboot since then restarted the since-boot clock
        MStore.putLong("firstUseAppTime", System.currentTimeMillis() - 700_000)
        launchToPrivacyDialog()
        clickInDialog(R.id.tv_agree)
        AppRun.pump(6000) { AppRun.find(LoginActivity::class.java) != null }
        assertFalse(isSecure(AppRun.find(LoginActivity::class.java)!!))
        AppRun.stopBackend()
    }
}
