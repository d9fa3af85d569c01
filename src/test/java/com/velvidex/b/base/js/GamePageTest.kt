/*
 * Opens the game page for group g1 through GameRun.openGame and drives the G1710 calls the engine
 * makes, each inside js. Effects are read back from the engine callbacks by name through answers
 * and last, and from started intents, dialogs, toasts, stats, logs, MStore, the clipboard and
 * BackendStub. Each test sets the game field first. tearDown closes every LoginPage before
 * stopping the backend.
 */
package com.velvidex.b.base.js

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Vibrator
import android.util.Base64
import android.view.View
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.velvidex.app.AppActivity
import com.velvidex.app.AppInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.b.base.AboutActivity
import com.velvidex.b.base.R
import com.velvidex.b.base.dialog.UnRegisterConfirmDialog
import com.velvidex.b.base.js.GameRun.answers
import com.velvidex.b.base.js.GameRun.js
import com.velvidex.b.base.js.GameRun.last
import com.velvidex.b.base.js.GameRun.started
import com.velvidex.b.base.js.call.JsCallNative.G1710
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.after.login.LoginActivity
import com.velvidex.base.business.enter.after.login.LoginPage
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.base.business.wechat.WXPlatform
import com.velvidex.base.library.tool.MStore
import com.velvidex.stub.backend.BackendStub
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The game page of group g1, opened from the app's start, and the G1710 calls of the game. */
@RunWith(RobolectricTestRunner::class)
class GamePageTest {

    /**
     * Set at the start of each test; the destroy checks read it after logout or unregistering.
     */
    private lateinit var game: AppActivity

    @After
    fun tearDown() {
        LoginPage.closeAll()
        AppRun.stopBackend()
    }

    /**
     * Exact answer strings; comparing whole strings means any extra key in an answer fails the
     * check.
     */
    private val success = """{"result":"success"}"""
    private val error = """{"result":"error"}"""

    /**
     * Reads the url extra, or null when no intent was started.
     */
    private fun url(intent: Intent?) = intent?.getStringExtra("url")

    @Test
    fun openingShowsLoading_initCallbackCarriesDefaultParamsAndHidesLoading() {
        game = GameRun.openGame()
        val loading = game.findViewById<View>(R.id.load_bg)
        assertEquals(View.VISIBLE, loading.visibility)
        assertEquals(1, GameRun.stats("OpenGamePage").size)

        // getCommentInfo answers on COCOSINITCALLBACK with the user's id and key, login state, app
        // id, product and group, and the loading view is gone afterwards.
        js { G1710.getCommentInfo() }
        val init = JSONObject(last(JSConstant.COCOSINITCALLBACK)!!)
        assertEquals(AppCache.User.getUserId(), init.getString("userId"))
        // The answered user id must exist in BackendStub, so it is the user the start registered.
        assertTrue(BackendStub.user(init.getString("userId")) != null)
        assertEquals(AppCache.User.getAccesskey(), init.getString("accessKey"))
        assertEquals(true, init.getBoolean("isLogin"))
        assertEquals("1511", init.getString("appId"))
        assertEquals("fcll", init.getString("product"))
        assertEquals("g1", init.getString("group"))
        assertEquals(false, init.getBoolean("isLockOne"))
        assertEquals(View.GONE, loading.visibility)

        js { G1710.gameLoadOver("""{"hotUpdateTime":12}""") }
        assertTrue(GameRun.stats("gameLoadOver").single().contains("\"extend3\":12"))
        // Text that is not JSON is dropped without adding a second gameLoadOver stat.
        js { G1710.gameLoadOver("not json") }
        assertEquals(1, GameRun.stats("gameLoadOver").size)
    }

    @Test
    fun openNativeViewOpensEachKnownPageAndAlwaysAnswers() {
        game = GameRun.openGame()
        js { G1710.openNativeView("""{"url":"ne://agreement"}""") }
        assertEquals(MUrlGet.userAgreementUrl(), url(started()))
        js { G1710.openNativeView("""{"url":"ne://privacy"}""") }
        assertEquals(MUrlGet.userPrivacyUrl(), url(started()))
        js { G1710.openNativeView("""{"url":"ne://about"}""") }
        assertEquals(AboutActivity::class.java.name, started()?.component?.className)
        js { G1710.openNativeView("""{"url":"ne://write_off"}""") }
        assertTrue(AppRun.dialogs().last() is UnRegisterConfirmDialog)
        AppRun.dialogs().last().dismiss()
        js { G1710.openNativeView("""{"url":"ne://joinQQGroup"}""") }
        assertTrue(started()!!.dataString!!.startsWith("mqqopensdkapi://bizAgent/qm/qr?url="))
        js { G1710.openNativeView("""{"url":"ne://go_kefu_h5"}""") }
        assertTrue(url(started())!!.contains("kefuId=kf9&product=fcll&userId=${AppCache.User.getUserId()}"))
        // An unknown url starts nothing and logs its name to MLog, but still answers success.
        js { G1710.openNativeView("""{"url":"ne://nope"}""") }
        assertNull(started())
        assertTrue(GameRun.logs("MLog").contains("！！！非预定义case：ne://nope"))
        assertEquals(List(7) { success }, answers(JSConstant.OPENNATIVEVIEWCALLBACK))
        // Unparseable JSON answers error instead.
        js { G1710.openNativeView("{bad") }
        assertEquals(error, last(JSConstant.OPENNATIVEVIEWCALLBACK))

        // Without QQ the group number is shown instead
        shadowOf(AppRun.app).checkActivities(true)
        // checkActivities(true) makes Robolectric fail any start with no matching activity, so the
        // QQ intent is refused and the group-number toast shows.
        js { G1710.openNativeView("""{"url":"ne://joinQQGroup"}""") }
        assertEquals("未安装QQ或版本不支持，请手动加群：12345", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webViewKefuAboutChatAndVersion() {
        game = GameRun.openGame()
        // hideNavBar 1 arrives on the BrowserActivity intent as the boolean extra true.
        js { G1710.openWebView("""{"url":"https://h5.example/act","hideNavBar":1}""") }
        val web = started()!!
        assertEquals(BrowserActivity::class.java.name, web.component?.className)
        assertEquals("https://h5.example/act", url(web))
        assertTrue(web.getBooleanExtra("hideNavBar", false))
        // An empty url starts nothing and sends no answer, so the answer list holds only the first
        // success.
        js { G1710.openWebView("""{"url":""}""") }
        assertNull(started())
        assertEquals(listOf(success), answers(JSConstant.OPENWEBVIEWCALLBACK))
        js { G1710.openWebView("[]") }
        assertEquals(error, last(JSConstant.OPENWEBVIEWCALLBACK))

        js { G1710.openKefu(null) }
        assertEquals(MUrlGet.keFuUrl(), url(started()))

        js { G1710.openAbout() }
        AppRun.pump(500) { AppRun.top() is AboutActivity }
        assertTrue(AppRun.screenTexts().containsAll(listOf("版本号：1.1.3", "示例科技股份公司")))
        // The first About page is closed by its back button before appInfo changes, so the second
        // openAbout builds a fresh page that reads the new shell config.
        AppRun.top()!!.findViewById<View>(R.id.img_back).performClick()
        AppRun.pump(300)
        BaseApp.appInfo = object : IAppInfo by AppInfoImpl() {
            override fun getAppShellConfig() = JSONObject().put("about_company_name", "壳公司")
        }
        js { G1710.openAbout() }
        AppRun.pump(500) { AppRun.top() is AboutActivity }
        assertTrue(AppRun.screenTexts().contains("壳公司"))

        // openChat copies the group number 12345, starts an intent whose data ends with k%3DqqKey,
        // and answers on OPENNATIVEVIEWCALLBACK.
        js { G1710.openChat() }
        assertEquals("12345", GameRun.clipboard())
        assertTrue(started()!!.dataString!!.endsWith("k%3DqqKey"))
        assertEquals(success, last(JSConstant.OPENNATIVEVIEWCALLBACK))

        js { G1710.checkVersion() }
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loginWeChatOpensLoginPage_wechatPayNeedsIdsAndWeChat() {
        game = GameRun.openGame()
        js { G1710.loginWeChat() }
        AppRun.pump(500) { AppRun.top() is LoginActivity }
        assertTrue(AppRun.top() is LoginActivity)
        assertEquals(success, last(JSConstant.WECHARTLOGINCALLBACK))

        // An empty machId sends no answer at all.
        js { G1710.callNativeWechatPay("""{"machId":"","packageId":"p1","serOrderId":"o1"}""") }
        assertTrue(answers(JSConstant.WECHAT_BUSINESS_CALL_BACK).isEmpty())
        // With all ids present but WeChat not installed the call answers error, and the order id
        // is still stored in MStore.
        js { G1710.callNativeWechatPay("""{"machId":"m 1","packageId":"p1","serOrderId":"o1"}""") }
        assertEquals(listOf(error), answers(JSConstant.WECHAT_BUSINESS_CALL_BACK))
        assertEquals("o1", MStore.getString("serOrderId"))
    }

    @Test
    fun wechatPayAnswerReachesGame() {
        game = GameRun.openGame()
        // WeChat installed: its signature (the one the SDK checks) and a current SDK level
        val sdkClass = javaClass.getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class")!!.readBytes()
        val signature = Regex("308202eb[0-9a-f]+").find(String(sdkClass, Charsets.ISO_8859_1))!!.value
        // Installing com.tencent.mm with that signature and meta-data at the SDK's current level
        // lets the pay call go through.
        shadowOf(AppRun.app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT) }
            }
        })
        // Each pay starts one order, then feeds LoginPage a WXOpenBusinessView response of the
        // business type with the given errCode.
        fun pay(order: String, errCode: Int) {
            js { G1710.callNativeWechatPay("""{"machId":"m1","packageId":"p1","serOrderId":"$order"}""") }
            LoginPage.wxAnswer(WXOpenBusinessView.Resp().also { it.errCode = errCode; it.businessType = WXPlatform.BUSINESS_TYPE })
            AppRun.pump(500)
        }
        pay("o1", BaseResp.ErrCode.ERR_OK)
        pay("o2", BaseResp.ErrCode.ERR_USER_CANCEL)
        // ERR_OK answers success and ERR_USER_CANCEL answers error, each with its own serOrderId,
        // in call order.
        assertEquals(listOf("""{"result":"success","serOrderId":"o1"}""", """{"result":"error","serOrderId":"o2"}"""),
            answers(JSConstant.WECHAT_BUSINESS_CALL_BACK))
    }

    @Test
    fun unRegistAfterConfirmDropsUserLogsOutAndClosesGame() {
        game = GameRun.openGame()
        val userId = AppCache.User.getUserId()
        js { G1710.openNativeView("""{"url":"ne://write_off"}""") }
        val dialog = AppRun.dialogs().last()
        // Confirming before check_box is ticked only toasts and keeps the dialog open; the confirm
        // after the tick deletes the user.
        dialog.findViewById<View>(R.id.tv_right).performClick()
        assertEquals("请先勾选并确认注销须知", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.check_box).performClick()
        dialog.findViewById<View>(R.id.tv_right).performClick()
        AppRun.pump(3000) { game.isDestroyed }
        assertFalse(dialog.isShowing)
        // BackendStub no longer knows the user, and the local login and key are cleared.
        assertNull(BackendStub.user(userId))
        assertFalse(AppCache.User.isLogin())
        assertEquals("", AppCache.User.getAccesskey())
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast())
        assertTrue(game.isDestroyed)

        // Without a valid key the stand-in refuses and the reason is shown
        js { G1710.unRegist() }
        // With the key now empty, the toast joins 注销失败, the stub's CODE_KEY_INVALID and its
        // message.
        AppRun.pump(3000) { ShadowToast.getTextOfLatestToast().startsWith("注销失败") }
        assertEquals("注销失败 ${BackendStub.CODE_KEY_INVALID} 登录已失效，请重新登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun businessMethodToastsVibratesAndReportsEngineFailures() {
        game = GameRun.openGame()
        js { G1710.businessMethod("""{"function":"showToast","parameter":{"content":"你好"}}""") }
        assertEquals("你好", ShadowToast.getTextOfLatestToast())
        // Without a parameter no second toast is shown.
        js { G1710.businessMethod("""{"function":"showToast"}""") }
        assertEquals(1, ShadowToast.shownToastCount())

        js { G1710.businessMethod("""{"function":"showToastObject","parameter":{"content":"得到100金币","title":"恭喜",
            "color":"#ffffff","styles":[{"start":2,"end":5,"color":"#ff0000"}]}}""") }
        // The custom toast view lists the title before the content.
        assertEquals(listOf("恭喜", "得到100金币"), AppRun.texts(ShadowToast.getLatestToast().view))
        // Content with no title or styles shows no new toast, so the count stays at 2.
        js { G1710.businessMethod("""{"function":"showToastObject","parameter":{"content":"无样式"}}""") }
        assertEquals(2, ShadowToast.shownToastCount())

        val vibrator = shadowOf(game.getSystemService(Vibrator::class.java))
        // Amplitude alone starts nothing; with a duration of 80 the pattern is [80].
        js { G1710.businessMethod("""{"function":"vibrate","parameter":{"amplitude":120}}""") }
        assertFalse(vibrator.isVibrating)
        js { G1710.businessMethod("""{"function":"vibrate","parameter":{"duration":80,"amplitude":120}}""") }
        assertTrue(vibrator.pattern.contentEquals(longArrayOf(80)))

        // ex and eMsg are logged under the AdSDK tag as exception and msg.
        js { G1710.businessMethod("""{"function":"cosFailData","parameter":{"ex":"E1","eMsg":"boom"}}""") }
        assertTrue(GameRun.logs("AdSDK").contains("cosFailData exception=E1 msg=boom"))
    }

    @Test
    fun businessVibrateInGroupG7() {
        // The group is set before the game opens; in g7 the same vibrate call still gives the 80
        // ms pattern.
        BaseApp.appInfo = object : IAppInfo by AppInfoImpl() {
            override fun group() = "g7"
        }
        game = GameRun.openGame()
        val vibrator = shadowOf(game.getSystemService(Vibrator::class.java))
        js { G1710.businessMethod("""{"function":"vibrate","parameter":{"duration":80,"amplitude":120}}""") }
        assertTrue(vibrator.pattern.contentEquals(longArrayOf(80)))
    }

    @Test
    fun isShowIconSensorHitAndCocosLog() {
        game = GameRun.openGame()
        // The string "1" stores false, the boolean true stores true, and after {} the stored value
        // still reads true.
        js { G1710.isShowIcon("""{"isShow":"1"}""") }
        assertFalse(MStore.getBoolean("isShowIcon", true))
        js { G1710.isShowIcon("""{"isShow":true}""") }
        assertTrue(MStore.getBoolean("isShowIcon", false))
        js { G1710.isShowIcon("{}") }
        assertTrue(MStore.getBoolean("isShowIcon", false))

        // Event click becomes an AppClick stat and WebPageView an AppPageView stat, with paramJson
        // passed through; without paramJson no stat is added.
        js { G1710.sensorHit("""{"event":"click","paramJson":{"page_name":"home","element_name":"提现"}}""") }
        assertTrue(GameRun.stats("AppClick").single().contains("\"element_name\":\"提现\""))
        js { G1710.sensorHit("""{"event":"WebPageView","paramJson":{"page_name":"loading","element_uri":"u1"}}""") }
        assertTrue(GameRun.stats("AppPageView").last().contains("\"element_uri\":\"u1\""))
        js { G1710.sensorHit("""{"event":"click"}""") }
        assertEquals(1, GameRun.stats("AppClick").size)

        // Only a cocosLog that has info is logged, with details as msg and an empty exception.
        js { G1710.cocosLog("""{"info":"crash","details":"stack"}""") }
        js { G1710.cocosLog("""{"details":"no info"}""") }
        assertEquals(listOf("cosFailData exception= msg=stack"), GameRun.logs("AdSDK").filter { it.startsWith("cosFailData") })
    }

    @Test
    fun rsaServiceAnswersBase64OfOneRsaBlock_badJsonAnswersEmpty() {
        game = GameRun.openGame()
        js { G1710.rsaService("""{"data":"checkme"}""") }
        js { G1710.rsaService("""{"data":"checkme"}""") }
        val (first, second) = answers(JSConstant.COCOSRSACALLBACK)
        // one block of the 512-bit key; random padding makes each answer differ
        assertEquals(64, Base64.decode(first, Base64.NO_WRAP or Base64.URL_SAFE).size)
        // The answer uses the URL-safe Base64 alphabet, with optional = padding.
        assertTrue(Regex("[A-Za-z0-9_-]+=*").matches(first))
        assertTrue(first != second)
        js { G1710.rsaService("{bad") }
        assertEquals("", last(JSConstant.COCOSRSACALLBACK))
    }
}
