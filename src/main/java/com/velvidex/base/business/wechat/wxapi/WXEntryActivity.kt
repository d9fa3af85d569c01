/*
 * Receives WeChat SDK results, passes them to every registered WXAPICallBack, and then finishes
 * itself at once. A caller adds a callback before starting a WeChat request and removes it
 * afterwards. The list is static, so a callback that is never removed stays referenced and keeps
 * receiving later results.
 */
package com.velvidex.base.business.wechat.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.velvidex.base.business.wechat.WXPlatform
import com.velvidex.base.library.tool.log.MLog

/**
 * 微信回调页面。微信只按 <applicationId>.wxapi.WXEntryActivity 启动它（清单中的 activity-alias），
 * 结果转给已注册的 WXAPICallBack 后立即关闭。
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        private const val TAG = "WXEntryActivity"

        private val callbacks = mutableListOf<WXAPICallBack>()

        fun add(callBack: WXAPICallBack) {
            // Adding the same callback twice is ignored, so each callback is notified once per
            // result.
            if (!callbacks.contains(callBack))
                callbacks.add(callBack)
        }

        fun remove(callBack: WXAPICallBack) {
            callbacks.remove(callBack)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() in step with the new intent delivered to the running
        // activity.
        setIntent(intent)
        handleIntent(intent)
    }

    /**
     * handleIntent 同步回调 onReq/onResp；不是来自微信的 intent 不会回调，页面同样关闭
     */
    private fun handleIntent(intent: Intent) {
        WXPlatform.instance().wxApi()?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {
        MLog.d(TAG, "onReq: ${req?.type}")
        // A copy, so a callback that removes itself does not break the loop.
        callbacks.toList().forEach { it.onReq(req) }
    }

    override fun onResp(resp: BaseResp?) {
        MLog.d(TAG, "onResp: type=${resp?.type} errCode=${resp?.errCode} errStr=${resp?.errStr}")
        // Each callback gets onResp first, then exactly one of onSuccess, onCancel or onFailed.
        callbacks.toList().forEach {
            it.onResp(resp)
            when {
                // Success needs both a SendAuth response and ERR_OK. An ERR_OK response of another
                // type, or a null resp, goes to onFailed.
                resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK -> it.onSuccess(resp.code)
                resp?.errCode == BaseResp.ErrCode.ERR_USER_CANCEL -> it.onCancel()
                else -> it.onFailed()
            }
        }
    }
}
