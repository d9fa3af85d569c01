/*
 * Single-method callback that hands one result value to the caller.
 */
package com.velvidex.base.library.callback

/**
 * 通用结果回调。
 */
interface MCallBackResult<T> {
    fun onResult(result: T)
}
