/*
 * Reads a JSON envelope, takes a status code, message and payload from it, and routes the outcome
 * to an INetCallback. NetCode.isNetOk on the status picks between success and failure. On success,
 * clazz picks how the payload is delivered. On failure, the outcome is logged, reported to
 * MStatNew and passed to onFailed. Every callback call runs inside withContext(Dispatchers.Main),
 * which is where the function suspends.
 */
package com.velvidex.base.business.net.request

import com.google.gson.Gson
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Parses an envelope response and hands "data" to callback as clazz: JSONObject, String, Boolean
 * and Any are delivered without Gson, any other class is parsed with Gson.
 */
@Suppress("UNCHECKED_CAST")
suspend fun <T : Any> parseResponse(
    response: String,
    url: String,
    clazz: Class<T>,
    callback: INetCallback<T>?
) {
    MLog.d("ResponseParserData：$response")

        val jo = JSONObject(response)
        // "status" takes precedence over "code"; an envelope with neither counts as code 0, and
        // NetCode.isNetOk decides whether 0 means success.
        val errorCode = if (jo.has("status")) jo.optInt("status") else if (jo.has("code")) jo.optInt("code") else 0
        val errorMsg = if (jo.has("message")) jo.optString("message") else ""
        // A nested object or array comes back from optString as its JSON text. With neither "data"
        // nor "result", the whole body becomes the payload, so {"id":5} is parsed into clazz
        // directly.
        val data: String = when {
            jo.has("data") -> jo.optString("data")
            jo.has("result") -> jo.optString("result")
            else -> response
        }

        if (NetCode.isNetOk(errorCode)) {
            // 特殊处理一些基础类型或无需Gson解析的返回
            if (clazz.kotlin == JSONObject::class || clazz.kotlin == String::class) {
                if (clazz.kotlin == JSONObject::class) withContext(Dispatchers.Main) {
                    callback?.onSuccess(JSONObject(data) as T)
                }
                else withContext(Dispatchers.Main) {
                    callback?.onSuccess(data as T)
                }
            } else if (clazz.kotlin == Boolean::class) {
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(true as T)
                }
            } else if (clazz.kotlin == Any::class) {
                // Any receives the payload string as-is, not a parsed object.
                withContext(Dispatchers.Main) {
                    callback?.onSuccess(data as T)
                }
            } else {
                // Parse and delivery failures are reported to the callback, not rethrown
                try {
                    // Blank data fails with NullDataException.
                    if (!data.isBlank()) {
                        val r = Gson().fromJson(data, clazz)
                        withContext(Dispatchers.Main) {
                            callback?.onSuccess(r)
                        }
                    } else {
                        MToast.showDebug("空数据")
                        MLog.e("接口异常--空数据")
                        MStatNew.hitHttpParseError(
                            url,
                            "请求结果空数据"
                        )
                        // The failure code and message come from NetCode.NullDataException, not
                        // from the server.
                        NetCode.NullDataException.let { withContext(Dispatchers.Main) { callback?.onFailed(it.code, it.msg) } }
                    }
                } catch (e: Exception) {
                    // Exceptions thrown by onSuccess land here too, and the callback then fails.
                    MToast.showDebug("Exception:$e")
                    MLog.e("接口异常--Exception:$e")
                    MStatNew.hitHttpParseError(url, "T Exception:$e")
                    // Any exception maps to the same JsonParseException code and message.
                    NetCode.JsonParseException.let { withContext(Dispatchers.Main) { callback?.onFailed(it.code, it.msg) } }
                }
            }
        } else {
            // Unlike the success path, the logging and stat reporting here also run on the main
            // dispatcher.
            withContext(Dispatchers.Main) {
                MToast.showDebug("errorCode=$errorCode errorMsg=$errorMsg")
                MLog.e("网络请求失败 errorCode=$errorCode errorMsg=$errorMsg url=$url")
                MStatNew.hitHttpParseError(
                    url,
                    "onError errorCode=$errorCode errorMsg=$errorMsg"
                )
                // The server's code and message pass through unchanged; a missing "message"
                // arrives as an empty string.
                callback?.onFailed(errorCode, errorMsg)
            }
        }
}
