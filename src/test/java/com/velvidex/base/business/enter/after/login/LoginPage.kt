package com.velvidex.base.business.enter.after.login

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.mm.opensdk.channel.a.b as WxChecksum
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.velvidex.app.AppRun
import com.velvidex.app.MainActivity
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.DoubleClick
import org.robolectric.Shadows.shadowOf
import java.security.Permission
import java.time.Duration

/** Test helpers: the login page reached from the app's start, WeChat's answer, trapped exits. */
object LoginPage {

    /** From the app's start, not logged in: MainActivity, privacy agreed, until the login page is on top. */
    fun open(): LoginActivity {
        // DoubleClick keeps its last tap across test methods while the clock starts again.
        DoubleClick::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.set(null, null)
        AppRun.boot()
        AppRun.launch(MainActivity::class.java)
        AppRun.pump(8000) { privacyAgree() != null }
        privacyAgree()!!.performClick()
        AppRun.pump(8000) { AppRun.top() is LoginActivity }
        return AppRun.top() as LoginActivity
    }

    private fun privacyAgree(): View? = AppRun.dialogs().firstNotNullOfOrNull { it.findViewById<View>(R.id.tv_agree) }

    /** Ends every activity (as a process end would), so no page keeps WeChat callbacks or the panel. */
    fun closeAll() {
        AppRun.activities().forEach { it.finish() }
        AppRun.pump(200)
    }

    /** Moves the clock past DoubleClick's interval. */
    fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /** An auth answer as WeChat sends it. */
    fun wxAnswer(errCode: Int, code: String? = null) =
        wxAnswer(SendAuth.Resp().also { it.errCode = errCode; it.code = code; it.state = "state" })

    /** [resp] as WeChat sends it: to <application id>.wxapi.WXEntryActivity, with the SDK's extras and checksum. */
    fun wxAnswer(resp: BaseResp) {
        val content = "weixin://sendresp"
        val pkg = "com.tencent.mm"
        val intent = Intent().setClassName(AppRun.app.packageName, BaseApp.appInfo.applicationId() + ".wxapi.WXEntryActivity")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtras(Bundle().also { resp.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_appPackage", pkg)
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_checksum", WxChecksum.a(content, Build.SDK_INT, pkg))
        AppRun.app.startActivity(intent)
    }

    /** Thrown instead of ending the JVM; an Error, so the code's own catch (Exception) lets it pass. */
    private class ExitTrapped : Error()

    /** Runs [block] with System.exit trapped; true when the code asked to end the process. */
    @Suppress("DEPRECATION")
    fun exits(block: () -> Unit): Boolean {
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw ExitTrapped()
            override fun checkPermission(perm: Permission) {}
        })
        return try {
            block()
            false
        } catch (e: ExitTrapped) {
            true
        } finally {
            System.setSecurityManager(null)
        }
    }

    /** The first view under [root] showing [text]. */
    fun byText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) byText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
