/*
 * Hands any result to the callback's success method, skipping a null callback.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

fun notifyAdStatResult(callback: INetCallback<Any>?, result: Any) {
    //UI回调
    callback?.onSuccess(result)
}
