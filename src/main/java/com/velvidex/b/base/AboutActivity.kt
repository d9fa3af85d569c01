/*
 * Shows the about screen with the app version, the company name and tap targets for the user
 * agreement and privacy pages. start() launches it from a Context, and onCreate runs initView()
 * after the base setup. The company text first takes companyName() and is replaced when the shell
 * config JSON holds "about_company_name". Both link taps open BrowserActivity with a URL from
 * MUrlGet.
 */
package com.velvidex.b.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.base.library.tool.DoubleClick

class AboutActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AboutActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_about

    /**
     * 为了处理标题栏
     */
    override fun setImmersionToolbar(): Toolbar? = findViewById<Toolbar>(R.id.immersion_toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }

        var aboutAppVersionStr = "版本号："
        // Produces the label text followed by the stored version, for example the fallback version
        // "1.1.3".
        aboutAppVersionStr += BaseApp.appInfo.appVersion()

        findViewById<TextView>(R.id.about_app_version).text = aboutAppVersionStr
        findViewById<TextView>(R.id.about_company).text = BaseApp.appInfo.companyName()
        // has() checks only that the key exists, and getAppShellConfig() is called again to read
        // the value.
        if (BaseApp.appInfo.getAppShellConfig().has("about_company_name")) {
            findViewById<TextView>(R.id.about_company).text =
                BaseApp.appInfo.getAppShellConfig().optString("about_company_name")
        }

        findViewById<TextView>(R.id.agreement).setOnClickListener {
            // A tap that DoubleClick.doubleClick() reports as a double click opens nothing.
            if (!DoubleClick.doubleClick()) {
                BrowserActivity.start(this, MUrlGet.userAgreementUrl())
            }
        }

        findViewById<TextView>(R.id.privacy_about).setOnClickListener {
            if (!DoubleClick.doubleClick()) {
                BrowserActivity.start(this, MUrlGet.userPrivacyUrl())
            }
        }
    }
}
