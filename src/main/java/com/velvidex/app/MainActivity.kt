/*
 * Launch page that, once BaseActivity has set its layout, starts the entry chain at StepLockOne,
 * which holds the page only through a weak reference.
 */
package com.velvidex.app

import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.enter.before.StepLockOne
import java.lang.ref.WeakReference

/**
 * 启动页：从一级锁定开始进入流程
 */
class MainActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun onInitView() {
        super.onInitView()
        StepLockOne(WeakReference(this)).doStep()
    }
}
