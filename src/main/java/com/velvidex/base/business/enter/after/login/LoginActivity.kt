/*
 * Shows the login screen, which offers WeChat login and, depending on configuration, guest login.
 * Both routes first require the privacy checkbox to be ticked. onCreate registers the screen with
 * WXEntryActivity, and initView decides which views are visible, sets the checkbox default and
 * starts a pulsing animation on the WeChat button. Taps reach onClick, then checkPrivacyAndLogin,
 * then login. Guest login hands off to StepLogin right away, while WeChat login returns later
 * through onSuccess, onFailed or onCancel. checkBox and anim are shared across these methods, and
 * onDestroy undoes the registration and the animation.
 */
package com.velvidex.base.business.enter.after.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.animation.PathInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.enter.after.StepLogin
import com.velvidex.base.business.notification.NotificationUtils
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.base.business.utlis.ChannelUtils
import com.velvidex.base.business.utlis.FlavorUtils
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.business.wechat.WXPlatform
import com.velvidex.base.business.wechat.wxapi.WXAPICallBack
import com.velvidex.base.business.wechat.wxapi.WXEntryActivity
import com.velvidex.base.debug.DebugPlugin
import com.velvidex.base.library.callback.MCallBackResult
import com.velvidex.base.library.tool.DoubleClick
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MTime
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.WechatInstallCheck
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.base.library.tool.stat.MStatOld

import java.lang.ref.WeakReference

import kotlin.jvm.JvmStatic

/**
 * Receives the WeChat callbacks only while registered, which lasts from WXEntryActivity.add in
 * onCreate until remove in onDestroy.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, WXAPICallBack {
    /**
     * Stays null until initView assigns it, so every access uses a safe call.
     */
    private var checkBox: CheckBox? = null
    /**
     * Holds at most one running set, so cleanAnim can stop it before a new one starts or the
     * screen is destroyed.
     */
    private var anim: Animator? = null
    /**
     * Counts taps on the debug label and goes back to 0 each time it reaches 10.
     */
    private var clickDebugEnterCount: Int = 0
    private val tag = "LoginActivity"

    private fun agreedPrivacy(): Boolean {
        // A null or unticked checkbox both count as not agreed.
        return this.checkBox?.isChecked == true
    }

    /**
     * 检查协议同意情况后登录
     * @param guestLogin Boolean 游客登陆标记
     */
    private fun checkPrivacyAndLogin(guestLogin: Boolean) {
        // If the user has not agreed, LoginHintDialog asks first. A true result ticks the box and
        // logs in with the same guestLogin flag, and a false result leaves the screen unchanged.
        if (this.agreedPrivacy()) {
            login(guestLogin)
        } else {
            LoginHintDialog(this)
                    .setListener(object : MCallBackResult<Boolean> {
                        override fun onResult(result: Boolean) {
                            if (result) {
                                this@LoginActivity.checkBox?.isChecked = true
                                login(guestLogin)
                            }
                        }
                    })
                    .show()
        }
    }

    private fun cleanAnim() {
        // Listeners are removed before cancel, so cancelling does not fire their cancel or end
        // callbacks; calling this with no animation does nothing.
        this.anim?.removeAllListeners()
        this.anim?.cancel()
        this.anim = null
    }

    private fun initAnim(view: View) {
        // Clearing first stops repeated calls from stacking endless animators on the same view.
        this.cleanAnim()
        val scaleXD = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f, 1f)
        val scaleYD = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f, 1f)

        // With infinite repeats the set never ends by itself, so only cleanAnim stops it.
        scaleXD.repeatCount = ValueAnimator.INFINITE
        scaleYD.repeatCount = ValueAnimator.INFINITE

        val set = AnimatorSet().apply {
            this.playTogether(scaleXD, scaleYD)
            // The set's duration applies to both children, so each 1 → 1.1 → 1 pulse takes 1500
            // ms.
            this.duration = 1500
            this.interpolator = PathInterpolator(0.32f, 0.06f, 0.66f, 0.9f)
        }
        set.start()
        this.anim = set
    }

    private fun initView() {
        // In this branch the stored flag decides the title, and it is shown when nothing has been
        // stored. If neither branch matches, the layout's own visibility stays.
        if (GroupUtils.isG1() && FlavorUtils.isClipApp()) {
            if (MStore.getBoolean("isShowIcon", true)) {
                findViewById<ImageView>(R.id.login_title).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.login_title).visibility = View.GONE
            }
        } else if (GroupUtils.isG7() && FlavorUtils.isClipApp()) {
            findViewById<ImageView>(R.id.login_title).visibility = View.GONE
        }

        // 游客登陆按钮
        findViewById<Button>(R.id.guest_login).apply {
            if (BaseApp.appInfo.showGuestLoginButton()) {
                this.visibility = View.VISIBLE
                this.setOnClickListener(this@LoginActivity)
            } else
                this.visibility = View.GONE
        }

        findViewById<ImageView>(R.id.wechat_login).let {
            // In this combination the WeChat button takes the visitor image and the guest button
            // is hidden even if it was just shown. onClick then passes guestLogin = true for this
            // button, because isShenHeApp is true.
            if (GroupUtils.isG5() && FlavorUtils.isShenHeApp()) {
                it.setImageResource(R.drawable.login_btn_visitor)
                findViewById<Button>(R.id.guest_login).apply {
                    this.visibility = View.GONE
                }
            }
            it.setOnClickListener(this)
            this.initAnim(it)
        }

        findViewById<TextView>(R.id.agreement).setOnClickListener(this)
        findViewById<TextView>(R.id.privacy).setOnClickListener(this)
        this.checkBox = findViewById<CheckBox>(R.id.checkbox_login)
        // The first matching branch sets the default. For example, an Oppo market build with
        // isLockTwo starts unchecked even when the shell config's checkBoxIsSelected is true. The
        // config value is used only after the earlier checks fail.
        if (ChannelUtils.isMarketOppo() && BaseApp.appInfo.isLockTwo()) {
            this.checkBox?.isChecked = false
        } else if (FlavorUtils.isShenHeApp()) {
            this.checkBox?.isChecked = false
        } else if (FlavorUtils.isTouFangApp() && BaseApp.appInfo.isLockTwo()) {
            this.checkBox?.isChecked = false
        } else if (BaseApp.appInfo.getAppShellConfig().has("checkBoxIsSelected") && BaseApp.appInfo.isLockTwo()) {
            this.checkBox?.isChecked = BaseApp.appInfo.getAppShellConfig().optBoolean("checkBoxIsSelected")
        } else {
            this.checkBox?.isChecked = true
        }
        findViewById<TextView>(R.id.textView2).setOnClickListener(this)

        findViewById<TextView>(R.id.debug_enter).setOnClickListener {
            // The pre-increment makes the 10th tap open the panel with true; resetting the count
            // means another 10 taps are needed.
            if (++clickDebugEnterCount == 10) { // 每点击10次打开调试面板
                clickDebugEnterCount = 0
                DebugPlugin.instance.showDebugPlugin(this, true)
            }
        }
    }

    /**
     * 登录
     * @param guestLogin Boolean
     * true:游客登陆, false:微信登录
     */
    private fun login(guestLogin: Boolean = false) {
        if (guestLogin) {
            // Guest login passes true and no code, so the success step runs without asking WeChat.
            StepLogin.onLoginSuccess(WeakReference(this), true)
        } else {
            val platform = WXPlatform.instance()
            // A null platform makes the comparison false, so the code falls through to the install
            // check. On true, the result arrives later through the callbacks.
            if (platform?.wxLogin() == true) {
                MStatNew.hitLoginEvent("StartWechatLogin", "发起微信登陆")
            } else if (WechatInstallCheck.check(this) == false) {
                MStatNew.hitLoginEvent("WechatNotInstalled", "尚未安装微信")
                Toast.makeText(this, "您尚未安装微信，请先安装微信", Toast.LENGTH_SHORT).show()
            } else {
                MStatNew.hitLoginEvent("StartWechatLoginFailed", "发起微信登陆失败")
                Toast.makeText(this, "发起微信登陆失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * WeChat cancel: only logs, shows a toast and records a stat, and the user stays here.
     */
    override fun onCancel() {
        super.onCancel()
        MLog.e("微信登陆-取消")
        Toast.makeText(this, "微信登陆取消", Toast.LENGTH_SHORT).show()
        MStatNew.hitLoginEvent("WechatLoginCancel", "微信登陆-取消")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.wechat_login -> {
                // Each branch except textView2 returns early on a repeated tap, before any stat is
                // recorded.
                if (DoubleClick.doubleClick()) return
                // Stored before the privacy check, so it is set even if the hint dialog is then
                // declined.
                MStatNew.clickWechatLoginTimestamp = MTime.getElapsedRealtime()
                MStatNew.hitLoginEvent("ClickWechatLogin", "点击微信登陆")
                // In clip or ShenHe builds this button logs in as a guest instead of through
                // WeChat.
                checkPrivacyAndLogin(FlavorUtils.isClipApp() || FlavorUtils.isShenHeApp())
            }
            R.id.guest_login -> {
                if (DoubleClick.doubleClick()) return
                MStatNew.hitLoginEvent("ClickGuestLogin", "点击游客登陆")
                checkPrivacyAndLogin(true)
            }
            R.id.privacy -> {
                if (DoubleClick.doubleClick()) return
                MLog.d(tag, "点击隐私政策: ${MUrlGet.userPrivacyUrl()}")
                BrowserActivity.start(this, MUrlGet.userPrivacyUrl())
            }
            R.id.agreement -> {
                if (DoubleClick.doubleClick()) return
                MLog.d(tag, "点击用户协议: ${MUrlGet.userAgreementUrl()}")
                BrowserActivity.start(this, MUrlGet.userAgreementUrl())
            }
            R.id.textView2 -> {
                // Toggles the box: an unchecked box gives true and a checked box gives false. If
                // checkBox is null, the safe call skips the assignment.
                this.checkBox?.isChecked = this.checkBox?.isChecked == false
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must stay paired with remove in onDestroy.
        WXEntryActivity.add(this)

        this.initView()

        // Runs once, when the main queue first goes idle after setup. Returning false removes the
        // handler, so stats and the notification are not repeated.
        Looper.myQueue().addIdleHandler {
            DebugPlugin.instance.showDebugPlugin(this)
            MStatOld.enterLogin()
            MStatNew.openLoginPage()
            NotificationUtils.show(this)
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WXEntryActivity.remove(this)
        this.cleanAnim()

        DebugPlugin.instance.destroyDebugPlugin()
    }

    override fun onFailed() {
        // WeChat failure: toast and stat only. No retry is started.
        super.onFailed()
        MLog.e("微信登陆-失败")
        Toast.makeText(this, "微信登陆失败", Toast.LENGTH_SHORT).show()
        MStatNew.hitLoginEvent("WechatLoginFailed", "微信登陆-失败")
    }

    override fun onReq(req: BaseReq?) {
        // Only forwards to the base handling.
        super.onReq(req)
    }

    override fun onResp(resp: BaseResp?) {
        super.onResp(resp)
    }

    override fun onSuccess(code: String?) {
        super.onSuccess(code)
        // A null or blank code is treated as failure and never reaches StepLogin.
        if (code.isNullOrBlank()) {
            MLog.e("微信登陆-失败：token code empty")
            MToast.show("登陆失败，请重新登陆")
            MStatNew.hitLoginEvent("WechatLoginFailedTokenEmpty", "微信登陆-失败", "token code empty")
        } else {
            MStatNew.hitLoginEvent("WechatLoginSuccess", "微信登陆-成功", code)
            MStatOld.wxLoginSuccess()
            // false marks a WeChat login, and the non-blank code goes with it.
            StepLogin.onLoginSuccess(WeakReference(this), false, code)
        }
    }

    override fun setImmersionToolbar(): Toolbar? {
        return findViewById<Toolbar>(R.id.immersion_toolbar)
    }

    override fun setLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun setStatusBarFontDark(): Boolean {
        // Returning false asks the base activity for a light status-bar font.
        return false
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            // Finishing the caller after the launch removes it from the back stack, so Back does
            // not return to it.
            activity.run {
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }
        }
    }
}
