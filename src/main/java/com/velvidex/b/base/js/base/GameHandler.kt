/*
 * Runs the native side of the game page through one lazily created, synchronized instance. That
 * instance holds the bridge given to init and forwards script calls and container lookups to it;
 * until init runs, these do nothing or return null. init stores the activity in a shared weak
 * reference, shows a full-screen loading layer, records open-game stats and schedules startup work
 * on the UI thread. The loading layer stays until hideStartLoadingView is called, which must come
 * after init or there is no view to hide.
 */
package com.velvidex.b.base.js.base

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvidex.b.base.R
import com.velvidex.b.base.tool.RealNameUtils
import com.velvidex.base.business.base.screenrecord.ScreenRecordConfront
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.notification.NotificationUtils
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.performance.MAppPerformance
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.base.library.tool.stat.MStatOld
import java.lang.ref.WeakReference

class GameHandler {

    private val tag = "GameHandler"

    companion object {

        // Android Activity 可以使用弱引用持有，避免内存泄漏
        var activityWeak: WeakReference<Activity>? = null
        val gameActivity: Activity?
            get() = activityWeak?.get()

        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { GameHandler() }
    }

    /**
     * Bound to the main looper, so the delayed startup checks run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var bridge: IBridge? = null

    private var loadingView: View? = null

    fun init(activity: Activity, bridge: IBridge) {
        activityWeak = WeakReference(activity)
        this.bridge = bridge
        onOpenGamePage()
    }

    fun nativeCallJsFunction(function: String?, jsonData: String?) {
        bridge?.nativeCallJsFunction(function, jsonData)
    }

    fun getContainer(): ViewGroup? {
        return bridge?.getContainer()
    }

    private fun onOpenGamePage() {
        showStartLoadingView()

        // stat
        MStatOld.enterGame()
        MStatNew.hitOpenGame()

        // 初始化录屏（后台服务）状态
        gameActivity?.run {
            // 初始化后可立即更新帧率
            this.runOnUiThread {
                MAppPerformance.reportPeriodic()
                Looper.myQueue().addIdleHandler { // UI 线程空闲时再执行
                    // initRecordScreenStatus
                    ScreenRecordConfront.setWhetherRecordScreen(this)
                    // Runs after the record-screen setup and waits 3000 ms before the real-name
                    // lock check and the notification display. Both use the activity captured by
                    // run, not a fresh lookup through the weak reference.
                    handler.postDelayed({ // 延迟再执行，
                        // 检查系统实名闭眼模式
                        if (AppCache.Lock.isLock()) {
                            RealNameUtils.showRealNameDialog(this@run)
                        }
                        // 系统消息
                        NotificationUtils.show(this@run)
                    }, 3000L)
                    // Returning false removes this idle handler after its first run, so the setup
                    // and the delayed checks happen once per page open.
                    return@addIdleHandler false
                }
            }
        }
    }

    fun onGameLoadOverAndStart(hotUpdateTime: Int) {
        MLog.d(tag, "onGameLoadOverAndStart")
        MStatNew.hitGameLoadOver(hotUpdateTime)
    }

    fun hideStartLoadingView() {
        gameActivity?.runOnUiThread {
            MLog.d(tag, "hideStartLoadingView")
            // Only hides the layer; it stays attached to the content view.
            loadingView?.visibility = View.GONE
        }
    }

    // 进入游戏前，显示 loading 页面
    private fun showStartLoadingView() {
        gameActivity?.run {
            runOnUiThread {
                MLog.d(tag, "showStartLoadingView")
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // Inflated with a null parent, so the MATCH_PARENT params above are applied by
                // addContentView and the layer covers the whole existing content.
                loadingView = LayoutInflater.from(this).inflate(R.layout.layout_load_bg, null)
                addContentView(loadingView, params)
            }
        }
    }

}
