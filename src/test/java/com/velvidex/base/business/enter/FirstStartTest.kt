/*
 * Covers a fresh install's first start. Before consent only GET /sf/adfg is sent, stats wait in
 * MStat.beforeInitStatDataList and aren't logged, and the launcher is secure. Agreeing runs the
 * deferred init: stats are logged and posted, the lock-two channel sets AppCache.Lock.lockTwo, one
 * lock and one screen-record-limit request go out, a guest is registered with a "tmp_" key and
 * user id 10001, and login opens. A second launch skips the dialog and doesn't register again.
 */
package com.velvidex.base.business.enter

import com.velvidex.app.AppRun
import com.velvidex.app.MainActivity
import com.velvidex.base.R
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.after.login.LoginActivity
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStat
import com.velvidex.stub.backend.BackendStub
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

/** The first start of a fresh process (issue 4): consent, the after-consent init and the guest. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {

    /**
     * MStat logs under the "MStat" tag, and only with MLog enabled, which the test turns on first.
     */
    private fun sentStats() = ShadowLog.getLogsForTag("MStat").map { it.msg }

    @Test
    fun firstStartAsksConsentThenRegistersGuestAndOpensLogin() {
        AppRun.boot()
        MLog.setLogEnable(true)
        // No channel reader finds a channel in tests, so the default channel is the one to lock.
        BackendStub.lockTwoChannels += DEFAULT_CHANNEL
        // With the check off, the login page after consent is expected not to be secure.
        BackendStub.screenRecordLimits["fcll"] = mapOf("enabledScreenRecordCheck" to false)
        val main = launchToPrivacyDialog()
        assertEquals(listOf("GET /sf/adfg"), BackendStub.requestLog)
        assertTrue(MStat.beforeInitStatDataList.isNotEmpty())
        assertTrue(sentStats().none { "OpenApp" in it })
        assertTrue(isSecure(main)) // default rules until the stand-in's arrive

        clickInDialog(R.id.tv_agree)
        // The login page and the stat post arrive on their own, so the wait covers both before
        // either is asserted.
        AppRun.pump(6000) { AppRun.find(LoginActivity::class.java) != null && BackendStub.statPosts > 0 }
        assertTrue(sentStats().any { "OpenApp" in it })
        assertTrue(BackendStub.statPosts > 0)
        assertTrue(AppCache.Lock.lockTwo)
        assertEquals(1, requests("/safe/adrd/lc"))
        assertEquals(1, requests("/safe/screenRecord/limit"))
        assertTrue(AppCache.User.getAccesskey().startsWith("tmp_"))
        assertEquals("10001", AppCache.User.getUserId())
        assertFalse(isSecure(AppRun.find(LoginActivity::class.java)!!)) // the stand-in's rules allow recording

        // a later start skips the dialog and keeps the stored guest key
        val shown = ShadowDialog.getShownDialogs().size
        AppRun.launch(MainActivity::class.java)
        AppRun.pump(5000) { AppRun.find(LoginActivity::class.java) != null }
        assertNotNull(AppRun.find(LoginActivity::class.java))
        // No new dialog was shown, and the register count below stays at one.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
        assertEquals(1, requests("/bp/user/register"))
        AppRun.stopBackend()
    }
}
