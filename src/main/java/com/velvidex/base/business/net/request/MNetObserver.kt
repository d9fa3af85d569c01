/*
 * Turns one RxJava response string into a typed result or a coded failure for an INetCallback.
 * Blank strings fail at once on the calling thread. Non-blank strings go to parseResponse inside a
 * coroutine, so the outcome arrives after onNext returns. Parse exceptions and upstream errors
 * both go through getErrorCode, which maps the exception to a NetCode. Every failure is then
 * reported the same way: a debug toast, a log line, parse-error stats and onFailed.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStatNew
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * Feeds a raw response string to an INetCallback, parsed as clazz. Every failure path logs,
 * records a parse-error stat and then calls onFailed. A blank response fails with
 * NetCode.NullDataException before any parsing.
 */
class MNetObserver<T : Any> : Observer<String> {

    /**
     * Nullable. Every notification uses ?., so a null callback still gets logging and stats but is
     * not notified.
     */
    private var callBack: INetCallback<T>?
    private var url: String = ""
    /**
     * Target type handed to parseResponse along with the response and url.
     */
    private val clazz: Class<T>

    constructor(callback: INetCallback<T>?, url: String, clazz: Class<T>) {
        callBack = callback
        this.url = url
        this.clazz = clazz
    }

    /**
     * The Disposable is not stored, so this observer cannot dispose the upstream itself.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(responseString: String) {
        // The coroutine below works from these locals, which hold the values read when onNext ran.
        val callback = callBack
        val apiUrl = url
        // Blank also covers whitespace-only input, so "  " fails with NullDataException and never
        // reaches parseResponse.
        if (responseString.isBlank()) {
            val netCode = NetCode.NullDataException
            val code = netCode.code
            val msg = netCode.msg
            MToast.showDebug("errorCode=$code errorMsg=$msg")
            MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$apiUrl")
            MStatNew.hitHttpParseError(apiUrl, "onError errorCode=$code errorMsg=$msg")
            callback?.onFailed(code, msg)
            return
        }

        // A new scope is created on each call and tied to no lifecycle, and launch returns at
        // once.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // Parsing runs on Dispatchers.IO, so onNext returns before parsing finishes, and
                // parseResponse runs off the calling thread. Its failures land in the
                // catches below, on the main thread.
                withContext(Dispatchers.IO) {
                    parseResponse(responseString, apiUrl, clazz, callback)
                }
            } catch (e: JsonParseException) {
                MStatNew.hitHttpParseError(apiUrl, "JsonParseException:$e")
                // e.cause may be null, and then the template prints "null".
                MLog.e("onErrorParse:${e.cause}")
                MStatNew.hitHttpParseError(apiUrl, "onErrorParse:${e.cause}")
                // The code comes from e.cause, or from e itself when it has no cause.
                val netCode = getErrorCode(e.cause ?: e)
                val code = netCode.code
                val msg = netCode.msg
                MToast.showDebug("errorCode=$code errorMsg=$msg")
                MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$apiUrl")
                MStatNew.hitHttpParseError(apiUrl, "onError errorCode=$code errorMsg=$msg")
                callback?.onFailed(code, msg)
            } catch (e: JSONException) {
                MStatNew.hitHttpParseError(apiUrl, "JSONException:$e")
                MLog.e("onErrorParse:${e.cause}")
                MStatNew.hitHttpParseError(apiUrl, "onErrorParse:${e.cause}")
                val netCode = getErrorCode(e.cause ?: e)
                val code = netCode.code
                val msg = netCode.msg
                MToast.showDebug("errorCode=$code errorMsg=$msg")
                MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$apiUrl")
                MStatNew.hitHttpParseError(apiUrl, "onError errorCode=$code errorMsg=$msg")
                callback?.onFailed(code, msg)
            } catch (e: Exception) {
                MStatNew.hitHttpParseError(apiUrl, "Exception:$e")
                MLog.e("onErrorParse:${e.cause}")
                MStatNew.hitHttpParseError(apiUrl, "onErrorParse:${e.cause}")
                // Example: an exception whose cause is an IllegalStateException matches no branch
                // in getErrorCode, so NetCode.Default is reported.
                val netCode = getErrorCode(e.cause ?: e)
                val code = netCode.code
                val msg = netCode.msg
                MToast.showDebug("errorCode=$code errorMsg=$msg")
                MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$apiUrl")
                MStatNew.hitHttpParseError(apiUrl, "onError errorCode=$code errorMsg=$msg")
                callback?.onFailed(code, msg)
            }
        }
    }

    override fun onError(e: Throwable) {
        val callback = callBack
        val apiUrl = url
        // e.cause is mapped, or e itself when it has no cause, so a bare ConnectException
        // reports NetCode.ConnectException.
        MLog.e("onErrorParse:${e.cause}")
        MStatNew.hitHttpParseError(apiUrl, "onErrorParse:${e.cause}")
        val netCode = getErrorCode(e.cause ?: e)
        val code = netCode.code
        val msg = netCode.msg
        MToast.showDebug("errorCode=$code errorMsg=$msg")
        MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$apiUrl")
        MStatNew.hitHttpParseError(apiUrl, "onError errorCode=$code errorMsg=$msg")
        callback?.onFailed(code, msg)
    }

    /**
     * Nothing is reported on completion. Outcomes reach the callback only through onNext and
     * onError.
     */
    override fun onComplete() {
    }

    /** 根据异常原因映射错误码 */
    private fun getErrorCode(cause: Throwable?): NetCode {
        // The branches are tested top to bottom. JsonSyntaxException has to stay above its
        // supertype JsonParseException, or it would be reported as JsonParseException. A null
        // argument fails every is check and gets NetCode.Default.
        return when (cause) {
            is NullPointerException -> NetCode.NullPointerException
            is ConnectException -> NetCode.ConnectException
            is UnknownHostException -> NetCode.UnknownHostException
            is InterruptedException -> NetCode.InterruptedException
            is SocketTimeoutException -> NetCode.SocketTimeoutException
            is JsonSyntaxException -> NetCode.JsonSyntaxException
            is JsonParseException -> NetCode.JsonParseException
            is JSONException -> NetCode.JSONException
            else -> NetCode.Default
        }
    }
}
