package com.velvidex.b.base.js

import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import com.velvidex.app.AppActivity
import com.velvidex.app.AppRun
import com.velvidex.app.MainActivity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.stub.backend.BackendStub
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.URL
import kotlin.concurrent.thread

/** Test helper: reaches the game page from the app's start and reads what the game was told. */
object GameRun {

    /**
     * Boots, registers a user with the backend stand-in (the group config carries a QQ group and a
     * customer-service id), stores it as logged in with privacy agreed on an earlier start, then
     * launches MainActivity and runs the start steps up to the game page. [setup] runs after boot.
     */
    fun openGame(setup: () -> Unit = {}): AppActivity {
        val base = AppRun.boot()
        BackendStub.defaultCommonConfig += mapOf("qq" to "12345", "qqAndroidKey" to "qqKey", "customerId" to "kf9")
        setup()
        val key = JSONObject(URL("$base/bp/user/register").readText()).getJSONObject("data").getString("accessKey")
        MStore.putBoolean(MStoreKey.APP_FIRST_OPEN, false)
        AppCache.User.saveAccesskey(key)
        MLog.setLogEnable(true)
        ShadowLog.clear()
        Cocos2dxJavascriptJavaBridge.scripts.clear()
        AppRun.launch(MainActivity::class.java)
        AppRun.pump(8000) { AppRun.find(AppActivity::class.java) != null }
        return AppRun.find(AppActivity::class.java) ?: error("game page not opened: ${AppRun.top()}")
    }

    /**
     * Makes a call as the engine does, from its own (GL) thread, then runs what the call posted to
     * the main thread; anything thrown there fails the test as it would crash the app.
     */
    fun js(call: () -> Unit) {
        var failure: Throwable? = null
        thread(name = "GLThread") { try { call() } catch (e: Throwable) { failure = e } }.join()
        failure?.let { throw it }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The arguments of each cc.NativeUtils.[function]('...') script, oldest first. */
    fun answers(function: String): List<String> = Cocos2dxJavascriptJavaBridge.scripts
        .filter { it.startsWith("${JSConstant.COCOS_NATIVE}$function(") }
        .map { it.substringAfter("('").substringBeforeLast("')") }

    fun last(function: String): String? = answers(function).lastOrNull()

    /** Messages logged under [tag] (the app's MLog, the stand-ins' Log). */
    fun logs(tag: String): List<String> = ShadowLog.getLogsForTag(tag).map { it.msg }

    /** Stats events the app sent, as MStat logs them: "埋点：name ｜ {json}". */
    fun stats(event: String): List<String> = logs("MStat").filter { it.startsWith("埋点：$event ｜") }

    /** Takes the next activity start the app asked for (not launched). */
    fun started(): Intent? = shadowOf(AppRun.app).nextStartedActivity

    fun clipboard(): String? = AppRun.app.getSystemService(ClipboardManager::class.java)
        .primaryClip?.getItemAt(0)?.text?.toString()
}
