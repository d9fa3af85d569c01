package com.velvidex.base.business.net.request

import com.velvidex.base.library.net.base.INetCallback

//兼容性处理：<? super Object>，String强制转换->boolean类型
fun notifyAdStatStringResult(callback: INetCallback<Any>?, dataResult: String?) {
    // A null callback skips the call; otherwise "true", in any case, gives true.
    callback?.onSuccess(dataResult.toBoolean())
}
