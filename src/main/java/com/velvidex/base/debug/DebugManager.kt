/*
 * Builds the debug panel's view tree in init and takes it down in release. Pages and tabs are
 * keyed by TabID in insertion order, so the tab bar follows the order the pages are added.
 * Selection runs through the shared TabID state: a tab click sets TabID.currentTabID, the
 * registered listener calls select, and select shows one page and recolours every tab. rootView is
 * not attached to a window here. release must be called so the listener and pages are dropped and
 * the view is detached.
 */
package com.velvidex.base.debug

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.debug.page.TabID
import com.velvidex.base.debug.page.base.BaseView
import com.velvidex.base.debug.page.tabs.debug.DebugView
import com.velvidex.base.debug.page.tabs.info.InfoView
import java.lang.ref.WeakReference

/**
 * 调试面板：顶部一排 tab，下面是各 tab 的页面。点 tab 只改 TabID.currentTabID，
 * 由它的监听切换页面；信息页每次切到时先 updateCommonInfo，显示当前值。
 * 页面建在当前顶部 activity 上，没有顶部 activity 时 rootView 为 null。
 */
class DebugManager {

    var rootView: ViewGroup? = null
        private set

    private val pages = LinkedHashMap<Int, BaseView>()

    private val tabs = LinkedHashMap<Int, TextView>()

    private val tabNames = mapOf(
        TabID.DEBUG to "调试",
        TabID.INFO_TAB1 to "应用信息",
        TabID.INFO_TAB2 to "广告信息",
        TabID.INFO_TAB3 to "设备信息"
    )

    fun init(): DebugManager {
        // With no top activity, init returns without building anything, leaving rootView null and
        // both maps empty.
        val activity = BaseApp.topActivity ?: return this
        val weakActivity = WeakReference(activity)
        val config = DebugPlugin.instance.config
        pages[TabID.DEBUG] = DebugView(weakActivity)
        // Each info page gets a lambda rather than a map, so refresh can read the config maps
        // again after updateCommonInfo.
        pages[TabID.INFO_TAB1] = InfoView(weakActivity) { config.getAppInfoMap() }
        pages[TabID.INFO_TAB2] = InfoView(weakActivity) { config.getAdInfoMap() }
        pages[TabID.INFO_TAB3] = InfoView(weakActivity) { config.getDeviceInfoMap() }

        // Converts 10dp to pixels. For example, density 2.75 gives 27.5, which truncates to 27.
        val padding = (10 * activity.resources.displayMetrics.density).toInt()
        val tabBar = LinearLayout(activity).apply { orientation = LinearLayout.HORIZONTAL }
        val content = FrameLayout(activity)
        pages.forEach { (tabID, page) ->
            page.initView()
            page.mRootView?.let {
                content.addView(it, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            }
            val tab = TextView(activity).apply {
                text = tabNames[tabID]
                gravity = Gravity.CENTER
                setPadding(0, padding, 0, padding)
                setOnClickListener { TabID.currentTabID = tabID }
            }
            // A width of 0 with weight 1 gives each tab an equal share of the bar, so with four
            // pages each tab takes a quarter.
            tabBar.addView(tab, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            tabs[tabID] = tab
        }
        TabID.addTabChangeListener(object : TabID.ITabChangeListener {
            override fun change(tabID: Int) {
                select(tabID)
            }
        })
        rootView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(activity.getColor(R.color.white))
            // 面板盖在页面上，点击不穿透到下面的页面
            isClickable = true
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(tabBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
        // Shows the tab already stored in TabID, so a rebuilt panel opens on the last chosen tab.
        // A tabID with no page hides every page.
        select(TabID.currentTabID)
        return this
    }

    private fun select(tabID: Int) {
        val page = pages[tabID]
        // Only info pages are refreshed, and only after updateCommonInfo, so they show current
        // values.
        if (page is InfoView) {
            DebugPlugin.instance.config.updateCommonInfo()
            page.refresh()
        }
        pages.forEach { (id, p) ->
            p.mRootView?.visibility = if (id == tabID) View.VISIBLE else View.GONE
        }
        tabs.forEach { (id, tab) ->
            val selected = id == tabID
            tab.setBackgroundColor(tab.context.getColor(if (selected) R.color.debug_tab_selected else R.color.debug_tab_normal))
            tab.setTextColor(tab.context.getColor(if (selected) R.color.white else R.color.black))
        }
    }

    fun release() {
        TabID.release()
        pages.values.forEach { it.release() }
        pages.clear()
        tabs.clear()
        // Removes the panel from whatever parent it was added to. A panel that was never attached
        // is simply dropped.
        rootView?.let { (it.parent as ViewGroup?)?.removeView(it) }
        rootView = null
    }
}
