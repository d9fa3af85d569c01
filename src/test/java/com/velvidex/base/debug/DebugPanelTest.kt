/*
 * These tests cover the debug panel hidden on the login page. Ten taps on debug_enter raise a
 * password dialog, and the right password lays the panel over the page's content and stores a
 * switch in the "m_store" preferences. The tests read the panel's tabs and then use its controls:
 * hide, exit login, channel, version, log, network, ad skip and clear cache. Controls that end the
 * process are run inside LoginPage.exits, which turns System.exit into a true result. tearDown
 * finishes every activity and stops the backend.
 */
package com.velvidex.base.debug

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.velvidex.app.AppInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.app.MainActivity
import com.velvidex.base.BuildConfig
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.after.login.LoginActivity
import com.velvidex.base.business.enter.after.login.LoginPage
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.library.tool.log.MLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DebugPanelTest {

    /**
     * Each test assigns this field and reassigns it after a relaunch, because every helper below
     * reads the panel through it.
     */
    private lateinit var login: LoginActivity
    /**
     * Read again on each use, so the assertions see the panel's latest writes.
     */
    private val prefs get() = AppRun.app.getSharedPreferences("m_store", Context.MODE_PRIVATE)

    @After
    fun tearDown() {
        LoginPage.closeAll()
        AppRun.stopBackend()
    }

    private fun tapEnter(times: Int) = repeat(times) { login.findViewById<View>(R.id.debug_enter).performClick() }

    /** Ten taps on the hidden entry, then the password. */
    private fun openPanel() {
        tapEnter(10)
        password(BuildConfig.DEBUG_PWD)
    }

    /**
     * The newest dialog must be an AlertDialog holding an EditText. The idle runs the work that
     * the positive button posts, so the toast or panel is there before any assertion.
     */
    private fun password(password: String) {
        val dialog = AppRun.dialogs().last() as AlertDialog
        findEdit(dialog.window!!.decorView)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search; the first EditText found wins.
     */
    private fun findEdit(v: View): EditText? =
        v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findEdit(g.getChildAt(it)) } }

    /** The panel laid over the page, or null. */
    private fun panel(): ViewGroup? = login.findViewById<ViewGroup>(android.R.id.content).let {
        // The content view's first child is the page itself, so any later child is taken as the
        // panel, which is the last one added.
        if (it.childCount > 1) it.getChildAt(it.childCount - 1) as ViewGroup else null
    }

    /**
     * Finds the tab by its label, clicks it and returns every text the panel then shows.
     */
    private fun tab(name: String): List<String> {
        LoginPage.byText(panel()!!, name)!!.performClick()
        return AppRun.texts(panel())
    }

    private fun click(id: Int) = panel()!!.findViewById<View>(id).performClick()

    private fun edit(id: Int, text: String) = panel()!!.findViewById<EditText>(id).setText(text)

    @Test
    fun passwordOpensPanelAndNextStartShowsIt() {
        login = LoginPage.open()
        // Nine taps raise nothing, the tenth raises exactly one dialog, and a wrong password shows
        // a toast, stores no switch and opens no panel.
        tapEnter(9)
        assertTrue(AppRun.dialogs().none { it is AlertDialog })
        tapEnter(1)
        assertTrue(AppRun.dialogs().single() is AlertDialog)
        password("wrong")
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.contains("key_manual_debug_switch"))
        assertEquals(null, panel())

        openPanel()
        // A right password stores the switch as true.
        assertTrue(prefs.getBoolean("key_manual_debug_switch", false))
        assertTrue(AppRun.texts(panel()).containsAll(listOf("调试", "应用信息", "广告信息", "设备信息")))

        // Next start: the panel shows on the login page without a password.
        LoginPage.closeAll()
        AppRun.launch(MainActivity::class.java)
        // Waits for a new LoginActivity that is not the closed one.
        AppRun.pump(8000) { AppRun.top() is LoginActivity && AppRun.top() !== login }
        login = AppRun.top() as LoginActivity
        // This gives the new page time to lay the panel over itself, which it does with no
        // password dialog.
        AppRun.pump(300)
        assertTrue(AppRun.texts(panel()).contains("应用信息"))
        assertTrue(AppRun.dialogs().none { it is AlertDialog })
    }

    @Test
    fun infoPagesListCurrentValuesAndExitLogin() {
        login = LoginPage.open()
        openPanel()
        val guestKey = AppCache.User.getAccesskey()
        val app = tab("应用信息")
        assertTrue(app.contains("accessKey：$guestKey"))
        // The guest that open() registered has user id 10001 in this backend.
        assertTrue(app.contains("userId：10001"))
        assertTrue(app.contains("channel：" + ChannelUtils.getChannel()))
        assertTrue(tab("广告信息").any { it.startsWith("pos_reward：") })
        assertTrue(tab("设备信息").any { it.startsWith("os：Android ") })

        // WeChat login while the panel is open: the info page shows the login key when shown again.
        LoginPage.wxAnswer(ErrCode.ERR_OK, "wx-code-2")
        AppRun.pump(8000) { AppCache.User.isLogin() }
        val loginKey = AppCache.User.getAccesskey()
        assertTrue(loginKey != guestKey)
        // Shown again, the app tab reads the current login key and user id rather than the
        // guest's.
        assertTrue(tab("应用信息").containsAll(listOf("accessKey：$loginKey", "userId：" + AppCache.User.getUserId())))

        // Hide stores the switch off; opened again, the panel offers exit login.
        assertEquals(View.GONE, panel()!!.findViewById<View>(R.id.exit_login).visibility)
        tab("调试")
        click(R.id.hide_debug_view)
        assertEquals(null, panel())
        // The default true would win if the key were missing, so false here proves hide wrote
        // false.
        assertFalse(prefs.getBoolean("key_manual_debug_switch", true))
        openPanel()
        tab("调试")
        assertEquals(View.VISIBLE, panel()!!.findViewById<View>(R.id.exit_login).visibility)
        // Exit login ends the process and leaves the user logged out.
        assertTrue(LoginPage.exits { click(R.id.exit_login) })
        assertFalse(AppCache.User.isLogin())
    }

    @Test
    fun channelAndVersion() {
        // The app info reports no channel, so the channel shown comes from the value the panel
        // stores.
        BaseApp.appInfo = object : IAppInfo by AppInfoImpl() {
            override fun channel() = ""
        }
        login = LoginPage.open()
        openPanel()
        tab("调试")
        // A cleared channel is refused with a toast and nothing is stored.
        click(R.id.channel_clear)
        click(R.id.channel_confirm)
        assertEquals("请输入具体渠道", ShadowToast.getTextOfLatestToast())
        assertFalse(prefs.contains("key_channel_set"))

        edit(R.id.channel_input_edit, "huawei_01")
        // A channel that is stored ends the process, and ChannelUtils returns it afterwards.
        assertTrue(LoginPage.exits { click(R.id.channel_confirm) })
        assertEquals("huawei_01", prefs.getString("key_channel_set", null))
        assertEquals("huawei_01", ChannelUtils.getChannel())

        edit(R.id.versionName_input_edit, "2.0.0")
        // A version code that is not a number ("2x") does not end the process. It shows an
        // "Exception：" toast and stores nothing.
        edit(R.id.versionCode_input_edit, "2x")
        assertFalse(LoginPage.exits { click(R.id.version_confirm) })
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exception："))
        assertFalse(prefs.contains("key_app_version_code"))

        edit(R.id.versionCode_input_edit, "200")
        // A valid pair ends the process, and the app info then reports both values.
        assertTrue(LoginPage.exits { click(R.id.version_confirm) })
        assertEquals("2.0.0", BaseApp.appInfo.appVersion())
        assertEquals(200, BaseApp.appInfo.appVersionCode())
    }

    @Test
    fun switchesAdSkipAndClearCache() {
        login = LoginPage.open()
        openPanel()
        tab("调试")
        assertFalse(MLog.isLogEnable())
        // The offline log button turns logging on, and the online one turns it off and stores
        // false.
        click(R.id.debug_plugin_log_group_offline)
        assertTrue(MLog.isLogEnable())
        click(R.id.debug_plugin_log_group_online)
        assertFalse(MLog.isLogEnable())
        assertFalse(prefs.getBoolean("key_log_switch", true))

        // With skip chosen and an ecpm of 250, confirming stores true and 250.
        click(R.id.debug_ad_skip_group_skip)
        edit(R.id.ecpm_input_edit, "250")
        click(R.id.ad_skip_confirm)
        assertTrue(prefs.getBoolean("key_ad_skip", false))
        assertEquals(250, prefs.getInt("key_ad_skip_ecpm", 0))
        edit(R.id.ecpm_input_edit, "")
        click(R.id.ad_skip_confirm) // a cleared field stores the default
        // A cleared field stores an ecpm of 100.
        assertEquals(100, prefs.getInt("key_ad_skip_ecpm", 0))

        assertTrue(AppCache.User.getAccesskey().isNotBlank())
        // Switching the network to offline ends the process, stores the switch and clears the
        // access key.
        assertTrue(LoginPage.exits { click(R.id.debug_plugin_net_group_offline) })
        assertTrue(prefs.getBoolean("key_net_switch", false))
        assertEquals("", AppCache.User.getAccesskey())

        // Clear cache ends the process and leaves the preferences empty.
        assertTrue(LoginPage.exits { click(R.id.clear_cache) })
        assertTrue(prefs.all.isEmpty())
    }
}
