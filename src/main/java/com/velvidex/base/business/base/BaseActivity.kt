/*
 * Base page whose onCreate runs these steps in order: set the subclass layout; make the status bar
 * transparent with content drawn beneath it; pad any immersion toolbar down by the status-bar
 * height; call onInitView; apply the screen-record rule.
 */
package com.velvidex.base.business.base

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.velvidex.base.business.base.screenrecord.ScreenRecordConfront

/**
 * 页面基类：设置布局、沉浸式状态栏与标题栏，并按录屏规则设置窗口。
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * 页面布局
     */
    abstract fun setLayoutId(): Int

    /**
     * 沉浸式标题栏，会在顶部留出状态栏的高度
     */
    open fun setImmersionToolbar(): Toolbar? = null

    /**
     * 状态栏字体是否为深色
     */
    open fun setStatusBarFontDark(): Boolean = true

    /**
     * 布局设置完成后初始化控件
     */
    open fun onInitView() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set first, because setImmersionToolbar and onInitView both look up views
        // in it.
        setContentView(setLayoutId())
        initImmersion()
        onInitView()
        ScreenRecordConfront.setWhetherRecordScreen(this)
    }

    private fun initImmersion() {
        // 内容延伸到状态栏下，状态栏透明
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = setStatusBarFontDark()
        setImmersionToolbar()?.let { toolbar ->
            ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view, insets ->
                val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
                view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
                insets
            }
        }
    }
}
