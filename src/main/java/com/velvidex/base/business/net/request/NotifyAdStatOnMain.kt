/*
 * Parses a JSON string into a JSONObject and hands it to the callback on the main thread.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun notifyAdStatOnMain(callback: INetCallback<Any>?, dataResult: String) {
    // With a null callback the string is never parsed.
    withContext(Dispatchers.Main) {
        //UI回调
        callback?.onSuccess(JSONObject(dataResult))
    }
}
