/*
 * Opens the game page as group g5 and drives G5's two entry points. callNative returns its answer
 * as a string. callNativeWithCallbackAsync runs inside js, and its effects are read from views,
 * stats, logs, started intents, the clipboard, toasts and the vibrator. Each test opens its own
 * page through openG5Game, which sets the group before GameRun.openGame so the page starts as g5.
 */
package com.velvidex.b.base.js

import android.os.Vibrator
import android.view.View
import com.velvidex.app.AppActivity
import com.velvidex.app.AppInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.b.base.R
import com.velvidex.b.base.clip.ClipVideoActivity
import com.velvidex.b.base.dialog.ReLoginDialog
import com.velvidex.b.base.js.GameRun.js
import com.velvidex.b.base.js.GameRun.started
import com.velvidex.b.base.js.GameRun.stats
import com.velvidex.b.base.js.call.JsCallNative.G5
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.url.MUrlGet
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The game page of group g5: the engine's callNative and callNativeWithCallbackAsync calls. */
@RunWith(RobolectricTestRunner::class)
class GameG5Test {

    /**
     * Set by openG5Game, which each test calls first.
     */
    private lateinit var game: AppActivity

    @After
    fun tearDown() = AppRun.stopBackend()

    private fun openG5Game() {
        // Only group is overridden; every other IAppInfo answer comes from AppInfoImpl through
        // delegation.
        BaseApp.appInfo = object : IAppInfo by AppInfoImpl() {
            override fun group() = "g5"
        }
        game = GameRun.openGame()
    }

    /**
     * params defaults to null, so calls such as navigatePrivacy pass no payload.
     */
    private fun async(function: String?, params: String? = null) = js { G5.callNativeWithCallbackAsync(function, params) }

    @Test
    fun callNativeAnswersBlackBoxDeviceInfoAndNothingElse() {
        openG5Game()
        assertEquals("""{"blackBox":""}""", G5.callNative("getBlackBox", null))
        val info = JSONObject(G5.callNative("listDeviceInfo", "{}"))
        assertEquals("33", info.getString("cityCode"))
        assertEquals("g5", info.getString("group"))
        assertEquals(AppCache.User.getUserId(), info.getString("userId"))
        // gameLoadOver returns an empty string but records one stat whose extend3 is the
        // hotUpdateTime, 7 here.
        assertEquals("", G5.callNative("gameLoadOver", """{"hotUpdateTime":7}"""))
        assertTrue(stats("gameLoadOver").single().contains("\"extend3\":7"))
        // Bad params, an unknown function and a null function all return an empty string, and none
        // of them adds a gameLoadOver stat, so the count stays at 1.
        assertEquals("", G5.callNative("gameLoadOver", "oops"))
        assertEquals("", G5.callNative("whatever", "{}"))
        assertEquals("", G5.callNative(null, null))
        assertEquals(1, stats("gameLoadOver").size)
    }

    @Test
    fun asyncLoadingAndStatCalls() {
        openG5Game()
        val loading = game.findViewById<View>(R.id.load_bg)
        assertEquals(View.VISIBLE, loading.visibility)
        // The load_bg view is gone right after the call, with no pump in between.
        async("hideLoading", "")
        assertEquals(View.GONE, loading.visibility)
        async("gameLoadOver", """{"hotUpdateTime":3}""")
        assertTrue(stats("gameLoadOver").single().contains("\"extend3\":3"))
        async("hitPage", """{"pageName":"level"}""")
        assertTrue(stats("AppPageView").last().contains("\"page_name\":\"level\""))
        async("hitClick", """{"elementPage":"shop","elementName":"buy"}""")
        assertTrue(stats("AppClick").single().contains("\"element_name\":\"buy\""))
        async("hitLevelPass", """{"level":"5","adCount":"2","mode":"hard"}""")
        assertTrue(stats("LevelPass").single().contains("\"extend3\":\"hard\""))
        async("cocosCrash", """{"exception":"TypeError","msg":"x is undefined"}""")
        assertTrue(GameRun.logs("AdSDK").contains("cosFailData exception=TypeError msg=x is undefined"))
        // The random string is read as a list, and the non-number x appears as null in the log,
        // which is checked after a 300 ms pump.
        async("fakeWithdraw", """{"nums":"3","amount":50,"random":"[1, 2, x]"}""")
        AppRun.pump(300)
        assertTrue(GameRun.logs("JS_JSCallNative").any { it.startsWith("fakeWithdraw：nums=3 amount=50 random=[1, 2, null]") })

        // A blank function is dropped; malformed params reach the engine as an exception
        val scripts = org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.scripts.size
        async(" ", "{bad")
        // Called outside js so the thrown JSONException reaches assertThrows directly.
        assertThrows(JSONException::class.java) { G5.callNativeWithCallbackAsync("hitPage", "{bad") }
        // Equal counts show that neither failing call sent a script to the engine.
        assertEquals(scripts, org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.scripts.size)
    }

    @Test
    fun asyncPagesCopyAndUpdate() {
        openG5Game()
        async("navigateOnlineService")
        // started gives the game's latest started intent; the service URL carries kf9, the
        // product, the user id and the app version as query values.
        val kefu = started()!!.getStringExtra("url")!!
        assertTrue(kefu, kefu.contains("groupid=kf9&product=fcll&productName=发财连连&userId=${AppCache.User.getUserId()}&appVersion=1.1.3"))
        async("navigatePrivacy")
        assertEquals(MUrlGet.userPrivacyUrl(), started()!!.getStringExtra("url"))
        async("navigateAgreement")
        assertEquals(MUrlGet.userAgreementUrl(), started()!!.getStringExtra("url"))
        async("fakeVideo")
        assertEquals(ClipVideoActivity::class.java.name, started()!!.component?.className)

        async("copyStrToClipboard", """{"content":"邀请码 A1"}""")
        assertEquals("邀请码 A1", GameRun.clipboard())
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast())
        // Blank content is ignored: the clipboard keeps the earlier text and no second toast
        // appears, so the count stays at 1.
        async("copyStrToClipboard", """{"content":" "}""")
        assertEquals("邀请码 A1", GameRun.clipboard())
        assertEquals(1, ShadowToast.shownToastCount())
        async("checkUpdate")
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun asyncVibrations() {
        openG5Game()
        val vibrator = shadowOf(game.getSystemService(Vibrator::class.java))
        async("startVibrate")
        assertTrue(vibrator.pattern.contentEquals(longArrayOf(150)))
        async("startVibrateConfig", """{"duration":""}""")
        assertTrue(vibrator.pattern.contentEquals(longArrayOf(150)))
        async("startVibrateConfig", """{"duration":"100,50"}""")
        // The duration string is split on commas into the pattern, so "100,50" gives [100, 50].
        assertTrue(vibrator.pattern.contentEquals(longArrayOf(100, 50)))
    }

    @Test
    fun tokenExpiredShowsReLoginDialog_logoutClosesGame() {
        openG5Game()
        async("tokenExpired")
        // single fails unless tokenExpired opened exactly one ReLoginDialog.
        val dialog = AppRun.dialogs().single { it is ReLoginDialog }
        assertTrue(AppRun.texts(dialog.window?.decorView).isNotEmpty())
        dialog.findViewById<View>(R.id.bt_relogin).performClick()
        assertFalse(dialog.isShowing)
        // A second tokenExpired opens a fresh dialog so that iv_close can be checked as a second
        // way to dismiss it.
        async("tokenExpired")
        AppRun.dialogs().single { it is ReLoginDialog }.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(AppRun.dialogs().none { it is ReLoginDialog })

        async("logout")
        // The page is destroyed only after some pumping, so the test waits for isDestroyed before
        // checking the cleared login and empty key.
        AppRun.pump(1000) { game.isDestroyed }
        assertFalse(AppCache.User.isLogin())
        assertEquals("", AppCache.User.getAccesskey())
        assertTrue(game.isDestroyed)
    }
}
