/*
 * In-app web page for a URL passed in through start(). It loads the page with JavaScript and DOM
 * storage enabled, keeps link navigation inside the WebView, and copies each page title into the
 * title view. Both the toolbar back button and the system back key go through goBack, which walks
 * back through the web history before closing the page.
 */
package com.velvidex.base.business.browser

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.velvidex.base.R
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.library.tool.log.MLog

/**
 * 内置浏览器：用户协议、隐私政策、客服等 h5 页面
 */
class BrowserActivity : BaseActivity() {
    private var webView: WebView? = null

    override fun setLayoutId(): Int = R.layout.browser_activity

    override fun setImmersionToolbar(): Toolbar? = findViewById<Toolbar>(R.id.immersion_toolbar)

    override fun onInitView() {
        // A missing url extra loads an empty string.
        val url = intent.getStringExtra(KEY_URL) ?: ""
        MLog.d(TAG, "打开网页: $url")

        val toolbar = findViewById<Toolbar>(R.id.immersion_toolbar)
        if (intent.getBooleanExtra(KEY_HIDE_NAV_BAR, false)) {
            toolbar.visibility = View.GONE
        }
        findViewById<TextView>(R.id.toolbar_back).setOnClickListener { goBack() }
        val title = findViewById<TextView>(R.id.title_name)

        webView = findViewById<WebView>(R.id.browser_web_view).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Links open inside this page instead of an outside browser.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, receivedTitle: String?) {
                    // Updated whenever the WebView reports a page title; a null title leaves the
                    // text empty.
                    title.text = receivedTitle
                }
            }
            loadUrl(url)
        }
    }

    /**
     * 网页能后退先后退，否则关闭页面
     */
    private fun goBack() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            finish()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        goBack()
    }

    override fun onDestroy() {
        // The WebView is destroyed and cleared before super.onDestroy, so a later goBack finds no
        // WebView and just finishes the page.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    companion object {
        private const val TAG = "BrowserActivity"
        private const val KEY_URL = "url"
        private const val KEY_HIDE_NAV_BAR = "hideNavBar"

        /**
         * @param hideNavBar true 时不显示标题栏
         * A null activity (e.g. no page on top yet) opens nothing.
         */
        @JvmStatic
        fun start(activity: Activity?, url: String, hideNavBar: Boolean = false) {
            activity?.run {
                startActivity(Intent(this, BrowserActivity::class.java)
                        .putExtra(KEY_URL, url)
                        .putExtra(KEY_HIDE_NAV_BAR, hideNavBar))
            }
        }
    }
}
