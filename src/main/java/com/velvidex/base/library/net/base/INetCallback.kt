/*
 * Callback with separate success and failure paths for network requests.
 */
package com.velvidex.base.library.net.base

/**
 * 网络请求结果回调。
 */
interface INetCallback<T> {
    fun onSuccess(result: T)

    fun onFailed(errorCode: Int, errorInfo: String)
}
