/*
 * Wraps a caller's MCallbackNet for the screen-record request. Each outcome is logged and recorded
 * as an HTTP request stat under NetUrl.SCREEN_RECORD, with its success flag and requestStartTime.
 * It is then forwarded unchanged.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.business.base.net.request.NetUrl
import com.velvidex.base.business.net.bean.ScreenRecord
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew

class ScreenRecordCallback(
    private val requestStartTime: Long,
    private val callback: MCallbackNet<ScreenRecord>,
) : INetCallback<ScreenRecord> {

    override fun onSuccess(result: ScreenRecord) {
        MLog.d("录屏对抗接口-成功 result：$result")
        // The stat is recorded before forwarding, so it is kept even if the wrapped callback
        // throws.
        MStatNew.hitHttpRequest(
            NetUrl.SCREEN_RECORD,
            true,
            requestStartTime,
            result.toString()
        )
        callback.onSuccess(result)
    }

    override fun onFailed(code: Int, errorInfo: String) {
        MLog.e("录屏对抗接口-失败 code：$code errorInfo：$errorInfo")
        // The failure detail joins code and message, for example "404 not found".
        MStatNew.hitHttpRequest(
            NetUrl.SCREEN_RECORD,
            false,
            requestStartTime,
            "$code $errorInfo"
        )
        callback.onFailed(code, errorInfo)
    }

}
