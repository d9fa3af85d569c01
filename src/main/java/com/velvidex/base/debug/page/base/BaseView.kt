package com.velvidex.base.debug.page.base

import android.app.Activity
import android.view.ViewGroup
import java.lang.ref.WeakReference

/**
 * 调试面板的页面基类。只持有页面所在 activity 的弱引用；activity 已回收时 initView 建不出根布局，
 * mRootView 保持 null。
 */
abstract class BaseView(private val weakActivity: WeakReference<Activity>) {

    private var rootView: ViewGroup? = null

    /**
     * 页面根布局，由子类在 initView 里通过 setMRootView 设置
     */
    val mRootView: ViewGroup?
        get() = rootView

    fun getWeakActivity() = weakActivity

    fun setMRootView(view: ViewGroup?) {
        rootView = view
    }

    abstract fun initView()

    abstract fun release()
}
