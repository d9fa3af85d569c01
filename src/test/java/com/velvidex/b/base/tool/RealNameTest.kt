/*
 * Drives the delayed real-name check on the game page, per app group, from GameRun.openGame.
 * open() swaps BaseApp.appInfo for one that reports the given group, then uses openGame's setup
 * hook, which runs after boot and before registration, to put the channel in BackendStub's
 * lock-one list and set realNameHint in the common config. runCheck moves the clock in two steps,
 * so no /real/name request goes out before 2.5 s but a dialog shows by about 3.1 s. pressTip and
 * submit then walk from the tip dialog to the auth dialog and read back the auth result text.
 */
package com.velvidex.b.base.tool

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvidex.app.AppActivity
import com.velvidex.app.AppInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.b.base.R
import com.velvidex.b.base.dialog.RealNameAuthDialog
import com.velvidex.b.base.dialog.RealNameTipDialog
import com.velvidex.b.base.js.GameRun
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The real-name check that runs about 3 s after a locked user's game page opens, per group. */
@RunWith(RobolectricTestRunner::class)
class RealNameTest {

    private lateinit var game: AppActivity
    /**
     * The tests expect BackendStub to record this id as adult; the first test submits a copy that
     * differs only in its last character and expects that copy to be refused.
     */
    private val adultId = "110105198001010016"
    private val minorId = "110105202001010015"

    /**
     * Each test starts unlocked, so only the lock-one channel that open() sets can lock the user
     * and bring on the check.
     */
    @Before
    fun unlock() {
        AppCache.Lock.lockOne = false
        AppCache.Lock.lockTwo = false
    }

    @After
    fun tearDown() = AppRun.stopBackend()

    /**
     * The delegated object takes every IAppInfo member from AppInfoImpl except group(). It must be
     * assigned before openGame, because the setup hook reads channel() from it.
     */
    private fun open(group: String, locked: Boolean = true, hint: Boolean = true) {
        BaseApp.appInfo = object : IAppInfo by AppInfoImpl() {
            override fun group() = group
        }
        game = GameRun.openGame {
            if (locked) BackendStub.lockOneChannels += BaseApp.appInfo.channel()
            BackendStub.defaultCommonConfig += mapOf("realNameHint" to hint)
        }
    }

    /**
     * Entries are matched by suffix, so the HTTP method that prefixes each entry in requestLog
     * doesn't matter.
     */
    private fun checked() = BackendStub.requestLog.any { it.endsWith("/real/name") }

    /** Moves the clock past the delay; returns the dialog shown, or null. */
    private fun runCheck(): Dialog? {
        // 2500 ms plus the later 600 ms makes 3100 ms in all. The assertion between the two steps
        // shows the check hasn't called /real/name before 2.5 s.
        AppRun.advance(2500)
        AppRun.pump(300)
        assertFalse(checked())
        AppRun.advance(600)
        AppRun.pump(3000) { AppRun.dialogs().isNotEmpty() }
        return AppRun.dialogs().lastOrNull()
    }

    /**
     * While the request is pending the tips text reads "认证中…". The wait ends when the dialog
     * closes or that text changes, so an error message or the text left at closing is returned.
     */
    private fun submit(dialog: Dialog, name: String, id: String): String {
        dialog.findViewById<EditText>(R.id.editText_name).setText(name)
        dialog.findViewById<EditText>(R.id.editText_id_card).setText(id)
        dialog.findViewById<View>(R.id.tv_real_name_auth).performClick()
        val tips = dialog.findViewById<TextView>(R.id.tv_real_name_auth_tips)
        AppRun.pump(3000) { !dialog.isShowing || tips.text.toString() != "认证中…" }
        return tips.text.toString()
    }

    private fun pressTip(tip: Dialog?): Dialog {
        // The tip's button must lead to exactly one RealNameAuthDialog; single() fails if none or
        // several are open.
        assertTrue(tip is RealNameTipDialog)
        tip!!.findViewById<View>(R.id.tv_bt).performClick()
        return AppRun.dialogs().single { it is RealNameAuthDialog }
    }

    @Test
    fun g1LockedWithHint_tipThenAuth_invalidIdRefused_validIdCertifies() {
        open("g1")
        val auth = pressTip(runCheck())
        // A lone space counts as an empty name ("姓名不能为空", the name cannot be empty).
        assertEquals("姓名不能为空", submit(auth, " ", adultId))
        assertEquals("身份证号码不正确", submit(auth, "张三", "110105198001010017"))
        // Refused input leaves the auth dialog open so the user can try again.
        assertTrue(auth.isShowing)
        submit(auth, "张三", adultId)
        assertFalse(auth.isShowing)
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast())
        val user = BackendStub.user(AppCache.User.getUserId())!!
        assertTrue(user.certificated && user.adult)

        // once verified, the check only says so, and only once
        RealNameUtils.showRealNameDialog(game)
        // This waits until the latest toast differs from the success toast shown moments earlier.
        AppRun.pump(3000) { ShadowToast.getTextOfLatestToast() != "实名认证成功" }
        assertEquals("已在防沉迷系统实名过，可直接进入游戏", ShadowToast.getTextOfLatestToast())
        val toasts = ShadowToast.shownToastCount()
        // A second call shows no new toast and no dialog.
        RealNameUtils.showRealNameDialog(game)
        AppRun.pump(1500)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertTrue(AppRun.dialogs().isEmpty())
    }

    @Test
    fun unlockedUserIsNotChecked() {
        // Without a lock-one channel, 4 s pass with no request and no dialog.
        open("g1", locked = false)
        AppRun.advance(4000)
        AppRun.pump(1000)
        assertFalse(checked())
        assertTrue(AppRun.dialogs().isEmpty())
    }

    @Test
    fun g1WithoutHintGoesStraightToAuth() {
        open("g1", hint = false)
        assertTrue(runCheck() is RealNameAuthDialog)
    }

    @Test
    fun g10WhenNotAskedCountsAsVerified() {
        open("g10")
        // This is set after the page opens but before the 3 s delay runs out, so the check sees
        // it. The user is then told they count as verified.
        BackendStub.realNameRequired = false
        runCheck()
        assertTrue(AppRun.dialogs().isEmpty())
        assertEquals("已在防沉迷系统实名过，可直接进入游戏", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun g5ShowsTipWhateverTheHint_minorGetsPlayTimeNotice() {
        // g5 shows the tip even with realNameHint off.
        open("g5", hint = false)
        val auth = pressTip(runCheck())
        submit(auth, "李四", minorId)
        assertFalse(auth.isShowing)
        assertFalse(BackendStub.user(AppCache.User.getUserId())!!.adult)

        // For a minor, a later check shows a play-time notice ("由于您是未成年", as you are a minor). Its
        // button only closes it and opens no auth dialog.
        RealNameUtils.showRealNameDialog(game)
        AppRun.pump(3000) { AppRun.dialogs().isNotEmpty() }
        val notice = AppRun.dialogs().single() as RealNameTipDialog
        assertTrue(AppRun.texts(notice.window?.decorView).any { it.contains("由于您是未成年") })
        notice.findViewById<View>(R.id.tv_bt).performClick()
        assertTrue(AppRun.dialogs().isEmpty())
    }

    @Test
    fun g7ShowsTipThenAuth_verifiedUserToldOnce() {
        // g7 also shows the tip with the hint off, and a later check tells a verified user just as
        // g1 does.
        open("g7", hint = false)
        submit(pressTip(runCheck()), "王五", adultId)
        RealNameUtils.showRealNameDialog(game)
        AppRun.pump(3000) { ShadowToast.getTextOfLatestToast() != "实名认证成功" }
        assertEquals("已在防沉迷系统实名过，可直接进入游戏", ShadowToast.getTextOfLatestToast())
    }
}
