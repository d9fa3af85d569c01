package com.velvidex.app

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ProcessLifecycleOwner
import com.sensorsdata.analytics.android.sdk.data.SensorsDataContentProvider
import com.velvidex.stub.backend.BackendStub
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * Drives the app as Android would under Robolectric: the manifest's Application is already
 * created; [launch] starts an activity and [pump] runs the main looper, starts every activity the
 * app asks for and ends the finished ones.
 */
object AppRun {
    const val BACKEND_PROPERTY = "backend.url"
    private val controllers = ArrayList<ActivityController<out Activity>>()

    val app: Application get() = RuntimeEnvironment.getApplication()

    /** Starts the backend stand-in on 127.0.0.1 and points the app at it. */
    fun startBackend(): String {
        val url = BackendStub.start()
        System.setProperty(BACKEND_PROPERTY, url)
        return url
    }

    fun stopBackend() = BackendStub.stop()

    /**
     * What Android gives the app before its first activity: the backend stand-in and the setting
     * pointing at it, the manifest's providers, permissions and a connected WiFi network.
     */
    fun boot(): String {
        val url = startBackend()
        attachProcessLifecycle()
        Robolectric.setupContentProvider(SensorsDataContentProvider::class.java, "com.example.fcll.SensorsDataContentProvider")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.POST_NOTIFICATIONS)
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        )
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        return url
    }

    /**
     * Robolectric does not run the manifest's androidx.startup provider, so the process lifecycle
     * is attached to this test's Application here, as ProcessLifecycleInitializer would.
     */
    fun attachProcessLifecycle() {
        val owner = ProcessLifecycleOwner.get()
        ProcessLifecycleOwner::class.java.getDeclaredMethod("attach\$lifecycle_process_release", android.content.Context::class.java)
            .apply { isAccessible = true }.invoke(owner, app)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        controllers.clear()
        val controller = Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup()
        controllers.add(controller)
        pump()
        return controller.get()
    }

    /**
     * Runs the main looper for [realMs] of real time (background threads answer meanwhile),
     * launching started activities and destroying finished ones; returns early once [until] holds.
     */
    fun pump(realMs: Long = 1500, until: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + realMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            var next = shadowOf(app).nextStartedActivity
            while (next != null) {
                startFromIntent(next)
                next = shadowOf(app).nextStartedActivity
            }
            controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach {
                it.pause().stop().destroy()
            }
            if (until()) return
            Thread.sleep(20)
        }
    }

    /** Moves the main looper's clock on by [ms], 100 ms at a time, then pumps. */
    fun advance(ms: Long) {
        repeat((ms / 100).toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        pump(300)
    }

    /** The controller that drives [activity], to move it through its lifecycle. */
    fun controllerOf(activity: Activity): ActivityController<out Activity> = controllers.last { it.get() === activity }

    private fun startFromIntent(intent: Intent) {
        val name = intent.component?.className ?: return
        val info = app.packageManager.queryIntentActivities(intent, 0).firstOrNull()?.activityInfo
        val target = info?.targetActivity ?: info?.name ?: name
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(target) as Class<Activity>
        controllers.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** The last started activity that is still alive. */
    fun top(): Activity? = controllers.map { it.get() }.lastOrNull { !it.isFinishing && !it.isDestroyed }

    fun activities(): List<Activity> = controllers.map { it.get() }

    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> find(cls: Class<T>): T? = activities().lastOrNull { cls.isInstance(it) && !it.isDestroyed } as T?

    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** Visible texts of a view tree, in drawing order. */
    fun texts(view: View?): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return emptyList()
        val out = ArrayList<String>()
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) out.addAll(texts(view.getChildAt(i)))
        return out
    }

    fun screenTexts(): List<String> =
        texts(top()?.window?.decorView) + dialogs().flatMap { texts(it.window?.decorView) }
}
