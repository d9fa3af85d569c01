/*
 * A process-wide singleton that adds a debug overlay view to an activity's content area. A normal
 * call shows the overlay when a stored manual switch is on, and that switch defaults to the app's
 * debug flag. A forced call asks for a password first. The config is built on first access. The
 * DebugManager is created on the first show and reused until destroyDebugPlugin releases it.
 */
package com.velvidex.base.debug

import android.app.Activity
import android.view.ViewGroup
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.callback.MCallBackResult
import com.velvidex.base.library.tool.MStore

class DebugPlugin {

    companion object {
        val instance: DebugPlugin by lazy { DebugPlugin() }
    }

    val config: DebugConfig by lazy { DebugConfig.Builder().build() }

    private var debugManager: DebugManager? = null

    /**
     * Lazily creates the manager, then moves its root view into this activity's content view.
     */
    private fun doShowDebugPlugin(activity: Activity) {
        if (debugManager == null) {
            debugManager = DebugManager().init()
        }
        debugManager?.let {
            it.rootView?.let { root ->
                val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
                (root.parent as ViewGroup?)?.removeView(root)
                contentView.addView(root)
            }
        }
    }

    /**
     * After release, the next show creates a new manager.
     */
    fun destroyDebugPlugin() {
        debugManager?.release()
        debugManager = null
    }

    /**
     * 显示调试工具
     * @param activity
     * @param fromClickForceShow 是否来源点击强制显示，是则先进行密码验证
     */
    fun showDebugPlugin(activity: Activity, fromClickForceShow: Boolean = false) {
        // On a correct password the switch is stored as true, so later calls that are not forced
        // show the overlay with no password. A failed check does nothing.
        if (fromClickForceShow) {
            DebugPasswordDialog(activity).setListener(object : MCallBackResult<Boolean> {
                override fun onResult(result: Boolean) {
                    if (result) {
                        MStore.putBoolean(MStoreKey.KEY_MANUAL_DEBUG_SWITCH, true)
                        doShowDebugPlugin(activity)
                    }
                }
            }).show()
        } else {
            // If no switch value has been stored yet, this falls back to BaseApp.isDebug().
            if (MStore.getBoolean(MStoreKey.KEY_MANUAL_DEBUG_SWITCH, BaseApp.isDebug())) {
                doShowDebugPlugin(activity)
            }
        }
    }
}
