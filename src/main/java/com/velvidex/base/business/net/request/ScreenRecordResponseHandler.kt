/*
 * Turns a raw JSON response string into a ScreenRecord and reports the outcome through an
 * INetCallback. The envelope's code, message and payload are read first, and the payload is parsed
 * with Gson only when NetCode.isNetOk accepts the code. Each callback call runs inside
 * withContext(Dispatchers.Main), and each failure is also logged, sent to MStatNew and shown as a
 * debug toast.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.business.net.bean.ScreenRecord
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Parses a screen record response and reports the result to [callback] on the main thread.
 */
internal suspend fun handleScreenRecordResponse(response: String, url: String, callback: INetCallback<ScreenRecord>?) {
    MLog.d("ResponseParserData：$response")
    // Malformed JSON throws here, before the try block, so the exception goes to the caller
    // instead of reaching onFailed.
    val jsonObject = JSONObject(response)
    // "status" wins over "code"; when neither key is present the code stays 0 and is judged by
    // NetCode.isNetOk.
    var code = 0
    if (jsonObject.has("status")) {
        code = jsonObject.optInt("status")
    }else if(jsonObject.has("code")){
        code = jsonObject.optInt("code")
    }
    var message = ""
    if (jsonObject.has("message")) {
        message = jsonObject.optString("message")
    }
    // "data" wins over "result", and without either key the whole response is parsed as the bean
    // itself.
    var data = response
    if (jsonObject.has("data")) {
        data = jsonObject.optString("data")
    }else if (jsonObject.has("result")) {
        data = jsonObject.optString("result")
    }
    if (NetCode.isNetOk(code)) {
        try {
            // Blank data fails with NullDataException, and a parse failure with JsonParseException.
            if (data.isBlank()) {
                MToast.showDebug("空数据")
                MLog.e("接口异常--空数据")
                MStatNew.hitHttpParseError(url, "请求结果空数据")
                NetCode.NullDataException.let { withContext(Dispatchers.Main) { callback?.onFailed(it.code, it.msg) } }
            } else {
                val beanData = Gson().fromJson(data, ScreenRecord::class.java)
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(beanData)
                }
            }
        } catch (ex: Exception) {
            MToast.showDebug("Exception:$ex")
            MLog.e("接口异常--Exception:$ex")
            MStatNew.hitHttpParseError(url, "T Exception:$ex")
            NetCode.JsonParseException.let { withContext(Dispatchers.Main) { callback?.onFailed(it.code, it.msg) } }
        }
    } else {
        // The server's own code is passed through, with an empty message when the "message" key is
        // missing.
        withContext(Dispatchers.Main) {
            MToast.showDebug("errorCode=$code errorMsg=$message")
            MLog.e("网络请求失败 errorCode=$code errorMsg=$message url=$url")
            MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$message")
            callback?.onFailed(code, message)
        }
    }
}
