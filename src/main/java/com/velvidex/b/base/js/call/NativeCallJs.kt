/*
 * Sends results from native code to the game's script side through GameHandler's bridge. G1710
 * builds a small JSON object with a result field, plus ecpm for video outcomes, through MParams
 * and calls the named script function directly; it logs and swallows any exception. G5 wraps any
 * payload together with a function name in JsCallbackData, serializes it with GsonHelper and
 * always calls the single nativeCallbackJs entry point, leaving dispatch to the script. Nothing is
 * delivered before GameHandler.init has set the bridge.
 */
package com.velvidex.b.base.js.call

import android.view.ViewGroup
import com.velvidex.b.base.MParams
import com.velvidex.b.base.js.JSConstant
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.tool.GsonHelper
import com.velvidex.base.library.tool.log.MLog

/**
 * nativeCallJsFunction()
 */
object NativeCallJs {

    private const val TAG = "JS_NativeCallJs"

    object G1710 {
        @JvmStatic
        fun callError(function: String) {
            try {
                val data = MParams.with().put("result", "error").params

                callJsFunction(function, data.toString())
            } catch (e: Exception) {
                MLog.e(TAG, "callError Exception:$e")
            }
        }

        @JvmStatic
        fun callSkip(function: String, ecpm: Int? = null) {
            try {
                val data = MParams.with().apply {
                    put("result", "skip")
                    ecpm?.let {
                        put("ecpm", it)
                    }
                }

                callJsFunction(function, data.params.toString())
            } catch (e: Exception) {
                MLog.e(TAG, "callSkip Exception:$e")
            }
        }

        @JvmStatic
        fun callSuccess(function: String) {
            try {
                val data = MParams.with().put("result", "success").params

                callJsFunction(function, data.toString())
            } catch (e: Exception) {
                MLog.e(TAG, "callSuccess Exception:$e")
            }
        }

        @JvmStatic
        fun callVideoSuccess(function: String, ecpm: Int) {
            try {
                val data = MParams.with()
                    .put("result", "success")
                    .put("ecpm", ecpm)
                    .params

                callJsFunction(function, data.toString())
            } catch (e: Exception) {
                MLog.e(TAG, "callVideoSuccess Exception:$e")
            }
        }

        fun callAdExposure(function: String) {
            try {
                val data = MParams.with().put("result", "exposure").params
                callJsFunction(function, data.toString())
            } catch (e: Exception) {
                MLog.e(TAG, "callSuccess Exception:$e")
            }
        }

        /**
         * Has no try block of its own, so an exception from the bridge call reaches the caller;
         * the builders above catch and log it.
         */
        fun callJsFunction(function: String, value: String) {
            MLog.d(TAG, "callJsFunction $function:$value")
            GameHandler.instance.nativeCallJsFunction(function, value)
        }
    }

    object G5 {
        /**
         * 调用js回调数据格式
         */
        data class JsCallbackData(
            var params: Any?,
            var function: String? = ""
        ) {
            /**
             * func copies function only at construction, so a later change to function leaves func
             * unchanged. Gson serializes params, function and func alike.
             */
            var func: String? = function
        }

        fun callJsFunction(json: String?) {
            GameHandler.instance.nativeCallJsFunction("nativeCallbackJs", json)
        }

        fun callGameReload() {
            // Sends an empty-string params, with GAME_RELOAD as the function name.
            callJsFunction(GsonHelper.toJson(JsCallbackData("", JSConstant.G5.GAME_RELOAD)))
        }

        fun callback(params: Any, function: String? = "") {
            callJsFunction(GsonHelper.toJson(JsCallbackData(params, function)))
        }
        fun getFrameLayout(): ViewGroup?
        {
            return GameHandler.instance.getContainer()
        }
    }

    /**
     * 隐藏启动时Loading View
     */
    fun hideStartLoadingView() {
        GameHandler.instance.hideStartLoadingView()
    }
}
