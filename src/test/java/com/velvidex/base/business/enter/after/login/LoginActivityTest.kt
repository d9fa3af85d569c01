/*
 * These Robolectric tests drive the login page as the app reaches it from its start, using
 * LoginPage.open(), against BackendStub. They cover the WeChat answer path, cancelled and failed
 * answers, the agreement checkbox and its hint dialog, the guest button, and the agreement and
 * privacy browser pages. The state they read is shared outside the activity:
 * BackendStub.requestLog, AppCache.User and DoubleClick's last tap. For that reason each test
 * starts with open() and tearDown clears the pages and the backend.
 */
package com.velvidex.base.business.enter.after.login

import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode
import com.velvidex.app.AppActivity
import com.velvidex.app.AppInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * A request-log prefix for the WeChat bind-or-login call; tests match it with startsWith to
     * prove the call was or was not made.
     */
    private val bind = "GET /bp/user/bindOrLoginByWechat"

    /**
     * Finishes every activity and then stops the backend, so the next test's open() does not meet
     * pages left over from this one.
     */
    @After
    fun tearDown() {
        LoginPage.closeAll()
        AppRun.stopBackend()
    }

    private fun LoginActivity.tap(id: Int) = findViewById<View>(id).performClick()

    private fun LoginActivity.box() = findViewById<CheckBox>(R.id.checkbox_login)

    /**
     * This is the full WeChat path: the page's defaults, the toast for a missing WeChat, then an
     * injected answer that ends with the game activity open and the login page destroyed.
     */
    @Test
    fun wechatLoginFromStart() {
        val login = LoginPage.open()
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.wechat_login).visibility)
        assertEquals(View.GONE, login.findViewById<View>(R.id.guest_login).visibility)
        assertTrue(login.box().isChecked)

        // Robolectric has no WeChat installed, so the tap only shows the not-installed toast. The
        // answer is injected separately below.
        login.tap(R.id.wechat_login)
        assertEquals("您尚未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast())

        // WeChat answers with a code: the guest binds it, the login key is stored, the game opens.
        LoginPage.wxAnswer(ErrCode.ERR_OK, "wx-code-1")
        // Pumps for up to 8000 ms, stopping early once an AppActivity exists.
        AppRun.pump(8000) { AppRun.find(AppActivity::class.java) != null }
        assertTrue(BackendStub.requestLog.any { it.startsWith(bind) })
        assertTrue(AppCache.User.isLogin())
        // The cached user id looks up the backend's record; the !! fails the test if the backend
        // has no such user.
        val user = BackendStub.user(AppCache.User.getUserId())!!
        assertEquals("wx-code-1", user.wechatCode)
        // The cached login key must be one of the keys the backend issued to that user.
        assertTrue(AppCache.User.getAccesskey() in user.keys)
        assertNotNull(AppRun.find(AppActivity::class.java))
        assertTrue(login.isDestroyed)
    }

    /**
     * A cancel and a denied auth each give their own toast. An OK answer whose code is blank (" ")
     * is refused before any bind request is made, so nobody logs in and the login page stays on
     * top.
     */
    @Test
    fun wechatCancelFailureAndBlankCode() {
        val login = LoginPage.open()
        LoginPage.wxAnswer(ErrCode.ERR_USER_CANCEL)
        AppRun.pump(500)
        assertEquals("微信登陆取消", ShadowToast.getTextOfLatestToast())

        LoginPage.wxAnswer(ErrCode.ERR_AUTH_DENIED)
        AppRun.pump(500)
        assertEquals("微信登陆失败", ShadowToast.getTextOfLatestToast())

        LoginPage.wxAnswer(ErrCode.ERR_OK, " ")
        AppRun.pump(1500)
        assertEquals("登陆失败，请重新登陆", ShadowToast.getTextOfLatestToast())
        assertFalse(BackendStub.requestLog.any { it.startsWith(bind) })
        assertFalse(AppCache.User.isLogin())
        assertTrue(AppRun.top() === login)
    }

    @Test
    fun untickedBoxAsksFirst() {
        val login = LoginPage.open()
        login.tap(R.id.textView2)
        assertFalse(login.box().isChecked)

        // The toast count is kept so the test can prove that refusing shows no toast at all.
        val toasts = ShadowToast.shownToastCount()
        login.tap(R.id.wechat_login)
        val refused = AppRun.dialogs().single { it is LoginHintDialog }
        refused.findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(AppRun.dialogs().none { it is LoginHintDialog })
        assertFalse(login.box().isChecked)
        assertEquals(toasts, ShadowToast.shownToastCount())

        // Without this, DoubleClick would treat the second WeChat tap as a repeat of the first and
        // ignore it.
        LoginPage.later()
        login.tap(R.id.wechat_login)
        AppRun.dialogs().single { it is LoginHintDialog }.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(login.box().isChecked)
        assertEquals("您尚未安装微信，请先安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun guestLoginWhenAppInfoShowsTheButton() {
        // The Application exists before the test; this build's app info says to show the guest button.
        BaseApp.appInfo = object : IAppInfo by AppInfoImpl() {
            override fun showGuestLoginButton() = true
        }
        val login = LoginPage.open()
        val guest = login.findViewById<View>(R.id.guest_login)
        assertEquals(View.VISIBLE, guest.visibility)

        guest.performClick()
        // The guest enters the game without logging in and without the bind request.
        AppRun.pump(8000) { AppRun.find(AppActivity::class.java) != null }
        assertNotNull(AppRun.find(AppActivity::class.java))
        assertFalse(AppCache.User.isLogin())
        assertFalse(BackendStub.requestLog.any { it.startsWith(bind) })
    }

    @Test
    fun agreementAndPrivacyOpenTheBrowser() {
        val login = LoginPage.open()
        // The privacy tap lands inside DoubleClick's interval, so only the agreement page opens,
        // which is why exactly one BrowserActivity is expected.
        login.tap(R.id.agreement)
        login.tap(R.id.privacy) // a quick second tap opens nothing more
        AppRun.pump(500)
        val pages = AppRun.activities().filterIsInstance<BrowserActivity>()
        assertEquals(1, pages.size)
        val web = pages[0].findViewById<WebView>(R.id.browser_web_view)
        // lastLoadedUrl comes from Robolectric's WebView shadow.
        assertEquals(MUrlGet.userAgreementUrl(), shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, pages[0].findViewById<View>(R.id.immersion_toolbar).visibility)

        // The toolbar back button finishes the browser page.
        pages[0].findViewById<View>(R.id.toolbar_back).performClick()
        AppRun.pump(300)
        assertTrue(pages[0].isDestroyed)

        // Once the clock has moved past the interval, the privacy tap counts and opens its own
        // page.
        LoginPage.later()
        login.tap(R.id.privacy)
        AppRun.pump(500)
        val privacy = AppRun.find(BrowserActivity::class.java)!!
        assertEquals(MUrlGet.userPrivacyUrl(), shadowOf(privacy.findViewById<WebView>(R.id.browser_web_view)).lastLoadedUrl)
    }
}
