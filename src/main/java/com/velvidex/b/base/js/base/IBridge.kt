package com.velvidex.b.base.js.base

import android.view.ViewGroup

/**
 * 游戏页面实现：把原生的回调交给游戏脚本，并提供广告可渲染的容器
 */
interface IBridge {

    /**
     * 调用游戏脚本里的 function，jsonData 为参数
     */
    fun nativeCallJsFunction(function: String?, jsonData: String?)

    /**
     * 盖在游戏视图之上的容器
     */
    fun getContainer(): ViewGroup?
}
