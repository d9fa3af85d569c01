/*
 * Shows reward toasts as inflated custom views through the ad SDK's Toast.showLong. awardEarn
 * picks one of three layouts by status. The third layout is sized against a 360 px reference width
 * and shows an amount converted by redbag2Money. showCustomToast writes caller text into its own
 * layout.
 */
package com.velvidex.b.base.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.velvidex.b.base.R
import com.velvidex.base.business.base.BaseApp

import java.math.BigDecimal
import java.math.RoundingMode

object HToastView {
    private fun show1() {
        val view = LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn1, null, false)
        com.meltezo.adsdkgroup.utils.Toast.showLong(view)
    }

    private fun show2() {
        val view = LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn2, null, false)
        com.meltezo.adsdkgroup.utils.Toast.showLong(view)
    }

    private fun show3(need: Int) {
        val view = LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn, null, false)
        // The scale is the screen width over 360. On a 1080 px wide screen the scale is 3, so the
        // card below becomes 771 px wide and 462 px tall.
        val scale =
            BaseApp.instance.getResources().getDisplayMetrics().widthPixels * 1.0f / 360
        if (view != null) {
            val tips = view.findViewById<TextView>(R.id.tips)
            val title = view.findViewById<TextView>(R.id.title)
            val subTitle = view.findViewById<TextView>(R.id.sub_title)
            val radiusLinearLayout = view.findViewById<LinearLayout>(R.id.radiusLinearLayout)

            if (radiusLinearLayout != null) {
                // The cast requires the card's parent in toast_earn to be a ConstraintLayout, and
                // any other parent type throws ClassCastException.
                val params = radiusLinearLayout.layoutParams as ConstraintLayout.LayoutParams
                params.height = (154 * scale).toInt()
                params.width = (257 * scale).toInt()
            }
            if (tips != null) {
                (tips.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (29 * scale).toInt()
                // setTextSize takes sp, so dividing pixels by scaledDensity makes the text
                // 24*scale px. With scale 3 and scaledDensity 3, that is 24 sp, which is 72 px.
                tips.setTextSize(24 * scale / BaseApp.instance.getResources().displayMetrics.scaledDensity)
            }
            if (title != null) {
                (title.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (12 * scale).toInt()
                title.setTextSize(24 * scale / BaseApp.instance.getResources().displayMetrics.scaledDensity)
            }
            if (subTitle != null) {
                (subTitle.layoutParams as ViewGroup.MarginLayoutParams).topMargin = (12 * scale).toInt()
                subTitle.setTextSize(24 * scale / BaseApp.instance.getResources().displayMetrics.scaledDensity)
            }

            // need 12345 divided by 10000 gives 1.2345, which is cut to "1.23", and the displayed
            // text becomes "1.23元".
            val content = redbag2Money((need.toLong()), 2) + "元"
            if (subTitle != null) {
                subTitle.text = content
            }
        }

        com.meltezo.adsdkgroup.utils.Toast.showLong(view)
    }

    fun awardEarn(status: Int, need: Int) {
        // Status values other than 1, 2 and 3 show nothing.
        if (status == 1) {
            show1()
        } else if (status == 2) {
            show2()
        } else if (status == 3) {
            show3(need)
        }
    }

    fun redbag2Money(gold: Long, scale: Int): String {
        // Dividing by 10000 always ends in a finite decimal, so divide() cannot throw here.
        // RoundingMode.DOWN truncates toward zero, so gold 5 at scale 2 gives "0.00" and -15000 at
        // scale 0 gives "-1".
        return BigDecimal(gold).divide(BigDecimal(10000)).setScale(scale, RoundingMode.DOWN).toString()
    }

    fun showCustomToast(content: String) {
        // The text goes into the sub_title view of toast_earn3 with no size scaling.
        val view = LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn3, null, false)
        view.findViewById<TextView>(R.id.sub_title).text = content
        com.meltezo.adsdkgroup.utils.Toast.showLong(view)
    }
}
