/*
 * Reports success with the fixed value true, skipping a null callback.
 */
package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

fun notifyAdStatSucceeded(callback: INetCallback<Any>?) {
    callback?.onSuccess(true)
}
