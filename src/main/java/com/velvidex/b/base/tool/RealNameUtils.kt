/*
 * Asks the server through MNet.checkRealName whether a real-name prompt is needed and, on success,
 * chooses a reaction by the current group. The reaction is one of these: a tip dialog that opens
 * the authentication dialog, the authentication dialog at once, a fixed notice about minors' play
 * times, a one-time toast, or nothing. Failures are only logged. The once-only rule for the toast
 * is kept in MStore under KEY_HAS_SHOW_REAL_NAME_TOAST, so it holds across calls.
 */
package com.velvidex.b.base.tool

import android.app.Activity
import com.velvidex.b.base.dialog.RealNameAuthDialog
import com.velvidex.b.base.dialog.RealNameTipDialog
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.bean.RealNameShowCheck
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.callback.MCallBackResult
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog

object RealNameUtils {

    /**
     * Returns at once; every dialog is opened later from the callback, using the activity
     * reference captured here.
     */
    fun showRealNameDialog(activity: Activity) {
        MNet.checkRealName(object : MCallbackNet<RealNameShowCheck> {
            override fun onFailed(errorCode: Int, errorInfo: String) {
                MLog.e("real/name onFailed: $errorCode, $errorInfo")
            }

            override fun onSuccess(result: RealNameShowCheck) {
                // Groups are tested in the order G1, G5, G7, then the default, and only the first
                // match runs.
                when {
                    GroupUtils.isG1() -> {
                        // In G1, a verified user gets only the toast, even when isShow is true.
                        if (result.isReal) {
                            showHasRealNameAuthToast()
                            return
                        }
                        if (!result.isShow) return
                        // realNameHint from the cached group data decides whether the tip dialog
                        // comes before the authentication dialog.
                        if (AppCache.Group.data.realNameHint) {
                            RealNameTipDialog(activity)
                                .setListener(object : MCallBackResult<Boolean> {
                                    // The Boolean from the tip dialog is ignored, so any callback
                                    // from it opens the authentication dialog.
                                    override fun onResult(result: Boolean) {
                                        RealNameAuthDialog(activity).show()
                                    }
                                }).show()
                        } else {
                            RealNameAuthDialog(activity).show()
                        }
                    }
                    GroupUtils.isG5() -> {
                        // G5 does not read realNameHint, so isShow always leads through the tip
                        // dialog.
                        if (result.isShow) {
                            RealNameTipDialog(activity)
                                .setListener(object : MCallBackResult<Boolean> {
                                    override fun onResult(result: Boolean) {
                                        RealNameAuthDialog(activity).show()
                                    }
                                }).show()
                        } else if (result.adultSymbol == false) {
                            // This is reached only when isShow is false and adultSymbol equals
                            // false; the tip dialog gets this fixed text and no listener, so no
                            // authentication dialog follows.
                            RealNameTipDialog(activity).setContent("亲爱的玩家：\n由于您是未成年，仅可在周五、周六、周日和法定节假日每日20时至21时进行游戏，敬请谅解！").show()
                        } else if (result.isChannelMatch) {
                            // This is checked after the minor branch, so the toast never appears
                            // when adultSymbol is false.
                            showHasRealNameAuthToast()
                        }
                    }
                    GroupUtils.isG7() -> {
                        if (result.isShow) {
                            RealNameTipDialog(activity)
                                .setListener(object : MCallBackResult<Boolean> {
                                    override fun onResult(result: Boolean) {
                                        RealNameAuthDialog(activity).show()
                                    }
                                }).show()
                        } else if (result.certificated) {
                            showHasRealNameAuthToast()
                        }
                    }
                    else -> {
                        if (result.isShow) {
                            if (AppCache.Group.data.realNameHint) {
                                RealNameTipDialog(activity)
                                    .setListener(object : MCallBackResult<Boolean> {
                                        override fun onResult(result: Boolean) {
                                            RealNameAuthDialog(activity).show()
                                        }
                                    }).show()
                            } else {
                                RealNameAuthDialog(activity).show()
                            }
                        } else {
                            showHasRealNameAuthToast()
                        }
                    }
                }
            }
        })
    }

    private fun showHasRealNameAuthToast() {
        // 只提示一次
        if (!MStore.getBoolean(MStoreKey.KEY_HAS_SHOW_REAL_NAME_TOAST, false)) {
            MToast.show("已在防沉迷系统实名过，可直接进入游戏")
            // The flag is set only after the toast is shown and is never cleared here, so later
            // calls stay silent.
            MStore.putBoolean(MStoreKey.KEY_HAS_SHOW_REAL_NAME_TOAST, true)
        }
    }
}
