/*
 * Runs the privacy step of the enter flow. On a first open it shows the privacy dialog on the UI
 * thread, and on later opens it goes straight to doNextStep. Agreeing in either dialog stores
 * APP_FIRST_OPEN as false and calls doNextStep, which initialises the privacy-dependent SDKs and
 * requests the second-level lock. It then either enters A mode or starts StepRegisterGuest.
 * Declining the first dialog opens a confirm dialog, and declining that finishes the activity. The
 * flag stays unset, so the dialog appears again on the next launch.
 */
package com.velvidex.base.business.enter.before

import android.app.Activity
import android.app.Dialog
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.Window
import android.widget.TextView
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseSdk
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.after.StepRegisterGuest
import com.velvidex.base.business.enter.base.AbsStepBase
import com.velvidex.base.business.enter.base.IStep
import com.velvidex.base.business.net.bean.LockTwo
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MStore
import java.lang.ref.WeakReference

/**
 * 隐私政策同意。首次打开弹出隐私弹窗，同意后记录，之后的启动不再弹出。
 */
class StepPrivacy(weakActivity: WeakReference<Activity>) : AbsStepBase(weakActivity) {

    override fun getStepName() = StepPrivacy::class.simpleName

    override fun doStep() {
        super.doStep()
        // APP_FIRST_OPEN defaults to true, so a device with no stored value counts as a first open
        // and sees the dialog.
        if (!MStore.getBoolean(MStoreKey.APP_FIRST_OPEN, true)) {
            doNextStep()
            return
        }
        // 锁定请求的回调可能不在 UI 线程
        getWeakActivity().get()?.let {
            it.runOnUiThread {
                showPrivacyDialog(it)
            }
        }
    }

    /**
     * 同意后：初始化隐私相关SDK，请求二级锁定，再进入游客注册（或Ａ模式）。
     * 二级锁定请求失败时保持原值继续。
     */
    override fun doNextStep() {
        super.doNextStep()
        BaseSdk.initAfterPrivacy()
        // Both outcomes continue to enterAfter. Only a success overwrites AppCache.Lock.lockTwo;
        // on failure it keeps its earlier value.
        MNet.checkLockTwo(object : MCallbackNet<LockTwo> {
            override fun onSuccess(result: LockTwo) {
                AppCache.Lock.lockTwo = result.lock
                enterAfter()
            }

            override fun onFailed(errorCode: Int, errorInfo: String) {
                enterAfter()
            }
        })
    }

    private fun enterAfter() {
        // Runs only after the lock request has answered, on whichever thread the callback uses.
        if (IStep.isEnterA()) {
            doEnterA()
        } else {
            StepRegisterGuest(getWeakActivity()).doStep()
        }
    }

    private fun agree() {
        // The flag is written before doNextStep, so the dialog does not come back even if a later
        // step fails.
        MStore.putBoolean(MStoreKey.APP_FIRST_OPEN, false)
        doNextStep()
    }

    private fun createDialog(activity: Activity, layoutId: Int): Dialog {
        return Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(layoutId)
            // Neither the back key nor an outside tap closes these dialogs, so the two buttons are
            // the only way out.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun showPrivacyDialog(activity: Activity) {
        val dialog = createDialog(activity, R.layout.layout_privacy_dialog)
        dialog.findViewById<TextView>(R.id.tv_privacy_hint).apply {
            text = linkText(activity, activity.getString(R.string.privacy_hint))
            // ClickableSpans only receive taps when LinkMovementMethod is set.
            movementMethod = LinkMovementMethod.getInstance()
        }
        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            agree()
        }
        dialog.findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dialog.dismiss()
            showPrivacyConfirmDialog(activity)
        }
        dialog.show()
    }

    /**
     * 再次确认：仍不同意则退出应用
     */
    private fun showPrivacyConfirmDialog(activity: Activity) {
        val dialog = createDialog(activity, R.layout.layout_privacy_dialog_confirm)
        dialog.findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            agree()
        }
        dialog.findViewById<TextView>(R.id.tv_disagree).setOnClickListener {
            dialog.dismiss()
            activity.finish()
        }
        dialog.show()
    }

    /**
     * 《用户协议》《隐私政策》可点击打开对应页面
     */
    private fun linkText(activity: Activity, text: String): SpannableString {
        val spannable = SpannableString(text)
        mapOf(
            "《用户协议》" to MUrlGet.userAgreementUrl(),
            "《隐私政策》" to MUrlGet.userPrivacyUrl()
        ).forEach { (word, url) ->
            val start = text.indexOf(word)
            // Only the first occurrence of each word becomes a link, and a word missing from the
            // text is skipped. For example, if 《用户协议》 starts at index 4, the span covers 4 to 10,
            // because the word is 6 characters long.
            if (start >= 0) {
                spannable.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        BrowserActivity.start(activity, url)
                    }
                }, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }
}
