package com.velvidex.base.library.tool

import android.webkit.WebSettings
import com.velvidex.base.business.base.BaseApp

/**
 * WebView 相关工具。
 */
object MWebView {

    /**
     * 系统 WebView 的默认 User-Agent。
     */
    fun ua(): String = WebSettings.getDefaultUserAgent(BaseApp.instance)
}
