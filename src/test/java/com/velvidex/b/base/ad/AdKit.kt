package com.velvidex.b.base.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meltezo.adsdkgroup.AdStandInActivity
import com.velvidex.app.AppActivity
import com.velvidex.app.AppInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.app.MainActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore
import com.velvidex.stub.backend.BackendStub
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The way to the game page for the ad tests, and what the game and the user were told. */
object AdKit {

    /** Id of the user the stand-in issued in [toGame]. */
    lateinit var userId: String

    /**
     * Boots, has the stand-in issue a user whose key is stored as the login key (a returning user
     * who agreed to the privacy terms), swaps in the group's app info / ad info if given, and goes
     * from the launcher through the start steps to the game page. [config] changes the stand-in's
     * common config.
     */
    fun toGame(group: String? = null, adInfo: IAdInfo? = null, config: Map<String, Any> = emptyMap()): AppActivity {
        val base = AppRun.boot()
        BackendStub.defaultCommonConfig = BackendStub.defaultCommonConfig + config
        if (group != null) BaseApp.appInfo = object : IAppInfo by AppInfoImpl() { override fun group() = group }
        if (adInfo != null) BaseApp.adInfo = adInfo
        val user = JSONObject(URL("$base/bp/user/register").readText()).getJSONObject("data")
        userId = user.getString("userId")
        AppCache.User.saveAccesskey(user.getString("accessKey"))
        MStore.putBoolean(MStoreKey.APP_FIRST_OPEN, false)
        AppRun.launch(MainActivity::class.java)
        AppRun.pump(20000) { AppRun.top() is AppActivity }
        return AppRun.top() as AppActivity
    }

    /** The JSON payloads of the scripts calling cc.NativeUtils.[function], oldest first. */
    fun answers(function: String): List<JSONObject> = Cocos2dxJavascriptJavaBridge.scripts
        .filter { it.startsWith("cc.NativeUtils.$function('") }
        .map { JSONObject(it.substringAfter("('").removeSuffix("')")) }

    fun last(function: String): JSONObject? = answers(function).lastOrNull()

    /** Texts of every toast shown so far: plain ones and those with their own view. */
    fun toasts(): List<String> = shadowOf(AppRun.app).shownToasts.flatMap { toast ->
        toast.view?.let { AppRun.texts(it) } ?: emptyList()
    }

    fun toasted(text: String) = ShadowToast.showedToast(text) || toasts().any { it.contains(text) }

    /** The stand-in ad screen now showing, once the app has opened it. */
    fun adScreen(): AdStandInActivity {
        AppRun.pump(3000) { AppRun.find(AdStandInActivity::class.java)?.isFinishing == false }
        return checkNotNull(AppRun.find(AdStandInActivity::class.java)?.takeUnless { it.isFinishing }) { "no ad screen" }
    }

    /**
     * Sends the app to the background for [ms] of clock and back: the game activity's controller
     * is stopped (the process lifecycle reports the stop 700 ms later) and restarted.
     */
    fun backgroundFor(ms: Long) {
        val game = AppRun.controllerOf(AppRun.activities().last { it is AppActivity })
        game.pause().stop()
        AppRun.advance(ms)
        game.restart().resume()
        AppRun.pump(1000)
    }

    /** The visible view showing [text] under [root]. */
    fun viewWithText(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { viewWithText(root.getChildAt(it), text) }
        else -> null
    }

    /** Closes the ad screen and waits until [until] holds. */
    fun close(ad: Activity, until: () -> Boolean) {
        (ad as AdStandInActivity).close()
        AppRun.pump(5000, until = until)
    }
}
