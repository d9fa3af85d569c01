package com.velvidex.base.business.net.request

import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * Wraps an MCallbackNet so each outcome is first recorded with MStatNew.hitHttpRequest for
 * "/bp/user/cancelUser", timed from requestStartTime. Failures also record "code info" text.
 */
class MNetUnregisterCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<UnregisterResult>
) : INetCallback<UnregisterResult> {

    override fun onFailed(errorCode: Int, errorInfo: String) {
        MStatNew.hitHttpRequest("/bp/user/cancelUser", false, requestStartTime, "$errorCode $errorInfo")
        callback.onFailed(errorCode, errorInfo)
    }

    override fun onSuccess(result: UnregisterResult) {
        MStatNew.hitHttpRequest("/bp/user/cancelUser", true, requestStartTime)
        callback.onSuccess(result)
    }
}
