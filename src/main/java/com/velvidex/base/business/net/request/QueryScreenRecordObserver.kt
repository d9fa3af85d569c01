/*
 * Consumes a string stream as an RxJava Observer for one screen-record query and ends each value
 * in the given callback. Blank strings fail at once with the null-data code. Other strings go to
 * handleScreenRecordResponse, which receives the url and callback, on the IO dispatcher inside a
 * main-dispatcher coroutine. Exceptions from that handler and errors from the stream are mapped by
 * cause to NetCode values. They are logged, shown as a debug toast, recorded as parse errors
 * against the url and passed to onFailed.
 */
package com.velvidex.base.business.net.request

import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.velvidex.base.business.net.bean.ScreenRecord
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
 * 说明： 用于【查询录屏对抗】接口解析返回数据的Observer
 */
class QueryScreenRecordObserver(private val callBack: INetCallback<ScreenRecord>?, private val url: String) : Observer<String> {

    /**
     * Nothing keeps the Disposable, so this observer never cancels its subscription.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(value: String) {
        // Whitespace-only strings are blank too, so "  " fails with the null-data code and never
        // reaches the handler.
        if (value.isBlank()) {
            //数据上层做了空安全，不会空，但是有可能是空字符串。
            NetCode.NullDataException.also {
                it.traceParseException()
                callBack?.onFailed(it.code, it.msg)
            }
        } else {
            // Each non-blank value starts a coroutine in a new scope that nothing holds or
            // cancels.
            CoroutineScope(Dispatchers.Main).launch {
                try {
                    // Parsing and delivery run on the IO dispatcher, so onNext returns before
                    // handleScreenRecordResponse runs. Its failures land in the catches below, on
                    // the main thread.
                    withContext(Dispatchers.IO) {
                        handleScreenRecordResponse(value, url, callBack)
                    }
                } catch (e: JsonParseException) {
                    // The three catches differ only in the label put on this stat message.
                    MStatNew.hitHttpParseError(url, "JsonParseException:$e")
                    // One failure records three parse-error stats: this one, the cause stat in
                    // parseException and the code stat in traceParseException.
                    parseException(e).also {
                        callBack?.onFailed(it.code, it.msg)
                    }
                } catch (e: JSONException) {
                    MStatNew.hitHttpParseError(url, "JSONException:$e")
                    parseException(e).also {
                        callBack?.onFailed(it.code, it.msg)
                    }
                } catch (e: Exception) {
                    MStatNew.hitHttpParseError(url, "Exception:$e")
                    parseException(e).also {
                        callBack?.onFailed(it.code, it.msg)
                    }
                }
            }
        }
    }

    /**
     * Only e.cause is checked here, so a ConnectException emitted with no cause maps to
     * NetCode.Default, unlike in parseException.
     */
    override fun onError(e: Throwable) {
        MLog.e("onErrorParse:${e.cause}")
        MStatNew.hitHttpParseError(url, "onErrorParse:${e.cause}")
        val parseException = if (e.cause is NullPointerException) {
            NetCode.NullPointerException
        } else if (e.cause is ConnectException) {
            NetCode.ConnectException
        } else if (e.cause is UnknownHostException) {
            NetCode.UnknownHostException
        } else if (e.cause is InterruptedException) {
            NetCode.InterruptedException
        } else if (e.cause is SocketTimeoutException) {
            NetCode.SocketTimeoutException
        } else if (e.cause is JsonSyntaxException) {
            NetCode.JsonSyntaxException
        } else if (e.cause is JsonParseException) {
            NetCode.JsonParseException
        } else if (e.cause is JSONException) {
            NetCode.JSONException
        } else {
            NetCode.Default
        }

        val code = parseException.code
        val msg = parseException.msg
        // These steps repeat traceParseException for the chosen code.
        MToast.showDebug("errorCode=$code errorMsg=$msg")
        MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
        callBack?.onFailed(code, msg)
    }

    /**
     * A stream that completes without a value leaves the callback uncalled.
     */
    override fun onComplete() {
    }

    //按异常原因映射错误码，并记录日志与统计
    private fun parseException(e: Throwable): NetCode {
        // The cause may be null, and is then logged as "null".
        MLog.e("onErrorParse:${e.cause}")
        MStatNew.hitHttpParseError(url, "onErrorParse:${e.cause}")
        // Without a cause the exception itself is mapped, so a JSONException thrown directly gives
        // NetCode.JSONException rather than Default.
        val cause = e.cause ?: e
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
        }.also {
            // Adds a debug toast, an error log and a stat hit for the chosen code.
            it.traceParseException()
        }
    }

    /**
     * Written as a NetCode extension so code and msg are read directly, while url comes from the
     * enclosing observer; the blank-value path uses it too.
     */
    private fun NetCode.traceParseException() {
        MToast.showDebug("errorCode=$code errorMsg=$msg")
        MLog.e("网络请求失败 errorCode=$code errorMsg=$msg url=$url")
        MStatNew.hitHttpParseError(url, "onError errorCode=$code errorMsg=$msg")
    }

}
