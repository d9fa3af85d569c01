/*
 * Lists cash-out records passed in by the game. start() puts the JSON array into the intent, and
 * onInitView inflates one row per entry into a LinearLayout, keeping the array order.
 */
package com.velvidex.b.base.clip

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.velvidex.b.base.R
import com.velvidex.base.business.base.BaseActivity
import org.json.JSONArray

/**
 * 录屏-假提现：列出游戏传来的提现记录
 *
 * json：[{"money":"0.3","time":"2024-01-01 12:00","status":"已到账"}, ...]
 */
class CashResultActivity : BaseActivity() {

    companion object {
        private const val KEY_JSON = "json"

        fun start(activity: Activity, json: String) {
            val intent = Intent(activity, CashResultActivity::class.java)
            intent.putExtra(KEY_JSON, json)
            activity.startActivity(intent)
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_cash_result

    override fun setImmersionToolbar(): Toolbar? = findViewById(R.id.immersion_toolbar)

    override fun onInitView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        val list = findViewById<LinearLayout>(R.id.recycler_cash)
        // A missing extra becomes an empty list. Text that is not a JSON array throws
        // JSONException here.
        val entries = JSONArray(intent.getStringExtra(KEY_JSON) ?: "[]")
        for (i in 0 until entries.length()) {
            // Each element must be an object, or getJSONObject throws. A missing field shows as an
            // empty string through optString.
            val entry = entries.getJSONObject(i)
            // Inflated with the list as parent but not attached, so the row gets the list's layout
            // params before it is added below.
            val item = LayoutInflater.from(this).inflate(R.layout.layout_cash_holder, list, false)
            item.findViewById<TextView>(R.id.tv_money).text = entry.optString("money")
            item.findViewById<TextView>(R.id.tv_time).text = entry.optString("time")
            item.findViewById<TextView>(R.id.tv_status).text = entry.optString("status")
            list.addView(item)
        }
    }
}
