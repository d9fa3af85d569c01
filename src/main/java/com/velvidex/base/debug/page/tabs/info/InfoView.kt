/*
 * Builds a scrollable vertical list of text rows from a supplier function and rebuilds the rows on
 * each refresh. initView creates the layout and fills it once. refresh does nothing until initView
 * has run with a live activity, and nothing again after release, because both steps go through
 * listLayout.
 */
package com.velvidex.base.debug.page.tabs.info

import android.app.Activity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.velvidex.base.R
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.debug.page.base.CommonData
import java.lang.ref.WeakReference

/**
 * 信息页：每行一个“键：值”，数据每次 refresh 时重新取
 */
class InfoView(
    weakActivity: WeakReference<Activity>,
    private val data: () -> List<CommonData<String, String>>
) : BaseView(weakActivity) {

    private var listLayout: LinearLayout? = null

    override fun initView() {
        getWeakActivity().get()?.let {
            val list = LinearLayout(it).apply {
                orientation = LinearLayout.VERTICAL
                // 10dp is converted to pixels and truncated, so density 2.75 gives 27px on every
                // side.
                val padding = (10 * it.resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            listLayout = list
            setMRootView(ScrollView(it).apply { addView(list) })
            refresh()
        }
    }

    fun refresh() {
        listLayout?.let { list ->
            list.removeAllViews()
            data().forEach { item ->
                list.addView(TextView(list.context).apply {
                    text = "${item.key}：${item.value}"
                    setTextColor(list.context.getColor(R.color.black))
                })
            }
        }
    }

    override fun release() {
        listLayout = null
        setMRootView(null)
    }
}
