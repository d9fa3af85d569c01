/*
 * Builds and shows custom long toasts for reward prompts, and turns stored amounts into money
 * strings. awardEarn and awardRichText each inflate a layout, size its card to the screen width
 * and fill in text. Each then hands the view to showToast, which centers it and shows it on the
 * application context. redbag2Money divides by 10000 with truncation, and redbagAutoMoney picks
 * how many decimals to keep from the size of the amount.
 */
package com.velvidex.b.base.ad

import android.graphics.Color
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.meltezo.adsdkgroup.utils.SafelyHandlerWarpper
import com.velvidex.b.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.HSpannable
import java.math.BigDecimal
import java.math.RoundingMode

object HToastViewG7 {

    /**
     * Any exception while building or showing the toast is printed and swallowed, so callers never
     * see a failure.
     */
    private fun showToast(view: View?, duration: Int) {
        try {
            val toast = Toast(BaseApp.instance)
            toast.view = view
            toast.duration= duration
            //将toast内容居中显示
            toast.setGravity(Gravity.CENTER, 0, 0)
            SafelyHandlerWarpper.hookToast(toast)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * @param status 1显示领大额红包提示，2显示抽大奖提示
     */
    fun awardEarn(status: Int, need: Int, target: Int) {
        val view = LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn3_g7, null, false)
        // Scale maps a 360-unit-wide design onto the real screen width in pixels; on a
        // 1080-pixel-wide screen it is 3, giving a card of at least 579 by 840 pixels with 30
        // pixels of padding.
        val scale = BaseApp.instance.resources.displayMetrics.widthPixels * 1.0f / 360f
        if (view != null) {
            val title = view.findViewById<TextView?>(R.id.title)
            val subTitle = view.findViewById<TextView?>(R.id.sub_title)
            val cardContent = view.findViewById<LinearLayout>(R.id.radiusLinearLayout)
            if (cardContent != null) {
                cardContent.minimumHeight = (193 * scale).toInt()
                cardContent.minimumWidth = (280 * scale).toInt()
                val dp10 = (10 * scale).toInt()
                cardContent.setPadding(dp10, dp10, dp10, dp10)
            }
           
            if (title != null) {
                val layoutParams = title.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = (10 * scale).toInt()
                // The text size is in sp and is not multiplied by scale, so it follows the user's
                // font setting rather than the screen width.
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            }
            if (subTitle != null) {
                val layoutParams = subTitle.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.topMargin = (10  * scale).toInt()
                layoutParams.bottomMargin = layoutParams.topMargin
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f)
            }
           
            // Status 1 shows the large red packet prompt and 2 the prize draw prompt; any other
            // value leaves the texts from the layout unchanged.
            when (status) {
                1 -> {
                    title?.text = "看完视频"

                    // The colored range runs from index 1 to the string's length, so the first
                    // character is left out of it.
                    subTitle?.text = HSpannable.with("领大额红包")
                        .color(Color.parseColor("#EA0000"), 1, "领大额红包".length)
                        .toSpannable()

                }
                2 -> {
                    title?.text = "看完视频"
                    subTitle?.text = HSpannable.with("抽大奖")
                        .color(Color.parseColor("#FF2022"), 0, 3)
                        .toSpannable()
                }
            }

        }
        showToast(view, Toast.LENGTH_LONG)
    }

    fun awardRichText(status: Int, richText: String) {
        val view = LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_earn4_g7, null, false)
        val scale = BaseApp.instance.resources.displayMetrics.widthPixels * 1.0f / 360f
        if (view != null) {
            val contentText = view.findViewById<TextView>(R.id.tv_rich_text_content)
            val cardContent = view.findViewById<LinearLayout>(R.id.radiusLinearLayout)
            if (cardContent != null) {
                cardContent.minimumHeight = (193 * scale).toInt()
                cardContent.minimumWidth = (280 * scale).toInt()
                val dp10 = (10 * scale).toInt()
                cardContent.setPadding(dp10, dp10, dp10, dp10)
            }
            // The rich text is parsed as HTML, so tags in it become styled spans.
            contentText.text = Html.fromHtml(richText)
        }
        showToast(view, Toast.LENGTH_LONG)
    }
    
    /**
     * BigDecimal keeps the division exact, then RoundingMode.DOWN truncates to the requested
     * number of decimals: 123456 with scale 1 gives 12.3456 and then "12.3".
     */
    fun redbag2Money(gold: Long, scale: Int): String = BigDecimal(gold).divide(BigDecimal(10000))
        .setScale(scale, RoundingMode.DOWN).toString()
    
    /**
     * Larger amounts keep fewer decimals: 1000000 gives "100", 150000 gives "15.0" and 5000 gives
     * "0.50".
     */
    fun redbagAutoMoney(money: Long) = redbag2Money(
        money,
        when {
            money >= 1000000 -> 0
            money >= 100000 -> 1
            else -> 2
        }
    )
}
