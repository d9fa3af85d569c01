package com.velvidex.base.business.net.request

import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.stat.MStatNew

/**
 * Wraps an MCallbackNet so each outcome is first recorded with MStatNew.hitHttpRequest for the
 * request path (e.g. "/bp/user/cancelUser"), timed from requestStartTime. Failures also record
 * "code info" text.
 */
class MNetStatCallback<T>(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<T>?,
    private val path: String
) : INetCallback<T> {

    override fun onFailed(errorCode: Int, errorInfo: String) {
        MStatNew.hitHttpRequest(path, false, requestStartTime, "$errorCode $errorInfo")
        callback?.onFailed(errorCode, errorInfo)
    }

    override fun onSuccess(result: T) {
        MStatNew.hitHttpRequest(path, true, requestStartTime)
        callback?.onSuccess(result)
    }
}
