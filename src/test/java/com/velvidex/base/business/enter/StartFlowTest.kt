/*
 * Holds helpers shared by the other tests in this package, plus tests of the launcher's start
 * flow. setUp boots and resets the lock flags and the group config so that state from one test
 * can't steer the next; tearDown stops the backend. The tests cover refusing and then accepting
 * consent, a stored login key going straight to the game with the group's own config, a failing
 * lock-one request, and a locked A-mode build.
 */
package com.velvidex.base.business.enter

import android.app.Activity
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import com.velvidex.app.AppActivity
import com.velvidex.app.AppInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.app.MainActivity
import com.velvidex.b.base.ad.AdManager
import com.velvidex.base.R
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.after.login.LoginActivity
import com.velvidex.base.business.enter.before.StepLockOne
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.net.bean.group.CommonConfig
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.callback.MCallBackResult
import com.velvidex.base.library.tool.MStore
import com.velvidex.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.ref.WeakReference

/** Launches the launcher and waits for the privacy dialog. */
internal fun launchToPrivacyDialog(): MainActivity {
    // The wait ends once any dialog shows, and the privacy dialog is expected to be the first.
    val main = AppRun.launch(MainActivity::class.java)
    AppRun.pump(3000) { AppRun.dialogs().isNotEmpty() }
    return main
}

internal fun clickInDialog(id: Int) {
    // This clicks in the most recently shown dialog. The 300 ms pump lets the next dialog or the
    // finish happen before the caller checks.
    AppRun.dialogs().last().findViewById<View>(id).performClick()
    AppRun.pump(300)
}

/**
 * True when the window flags contain FLAG_SECURE, meaning screenshots and recording are blocked.
 */
internal fun isSecure(activity: Activity) = activity.window.attributes.flags and FLAG_SECURE != 0

/** The channel ChannelUtils falls back to when no reader finds one. */
internal const val DEFAULT_CHANNEL = "ALIYUN_MAN_CHANNEL"

/** How many requests the stand-in had on this path. */
internal fun requests(path: String) = BackendStub.requestLog.count { it.endsWith(path) }

/** The app's start (issue 4) from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    @Before
    fun setUp() {
        AppRun.boot()
        AppCache.Lock.lockOne = false
        AppCache.Lock.lockTwo = false
        // A fresh CommonConfig keeps group values such as customerId from carrying over from an
        // earlier test.
        AppCache.Group.data = CommonConfig()
    }

    @After
    fun tearDown() = AppRun.stopBackend()

    @Test
    fun disagreeTwiceLeavesAndAgreeingOnTheSecondDialogGoesOn() {
        val first = launchToPrivacyDialog()
        // Two refusals in a row finish the launcher before any user is registered.
        clickInDialog(R.id.tv_disagree)
        clickInDialog(R.id.tv_disagree)
        assertTrue(first.isFinishing)
        assertEquals(0, requests("/bp/user/register"))

        launchToPrivacyDialog()
        // One refusal followed by agreeing on the second dialog continues to login and clears
        // APP_FIRST_OPEN.
        clickInDialog(R.id.tv_disagree)
        clickInDialog(R.id.tv_agree)
        AppRun.pump(5000) { AppRun.find(LoginActivity::class.java) != null }
        assertNotNull(AppRun.find(LoginActivity::class.java))
        assertFalse(MStore.getBoolean(MStoreKey.APP_FIRST_OPEN, true))
    }

    @Test
    fun startWithLoginKeyGoesThroughCommonConfigToTheGame() {
        MStore.putBoolean(MStoreKey.APP_FIRST_OPEN, false)
        AdManager.initAdSdk() // with no user yet, setup fails on the empty user id; the start retries
        assertFalse(AdManager.adSdkIsValid())
        // With a stored key that doesn't start with "tmp_", the start expects no register request.
        AppCache.User.saveAccesskey("wx_10001_abc")
        // Only group fcll gets this customerId, so the assertion below shows the config was taken
        // for that group.
        BackendStub.commonConfigs["fcll"] = BackendStub.defaultCommonConfig + ("customerId" to "kf_fcll")
        AppRun.launch(MainActivity::class.java)
        AppRun.pump(6000) { AppRun.find(AppActivity::class.java) != null }
        assertNotNull(AppRun.find(AppActivity::class.java))
        // The launcher has finished once the game page is up.
        assertNull(AppRun.find(MainActivity::class.java))
        assertTrue(AppRun.dialogs().isEmpty())
        assertEquals("kf_fcll", AppCache.Group.data.customerId)
        assertTrue(AdManager.adSdkIsValid())
        assertEquals(0, requests("/bp/user/register"))
    }

    @Test
    fun lockOneFailingTellsTheListenerAndStops() {
        // The backend is stopped before the step runs, so the lock-one request fails. The listener
        // still hears true, no dialog shows and the launcher stays on top.
        AppRun.stopBackend()
        val main = AppRun.launch(MainActivity::class.java)
        var heard: Boolean? = null
        StepLockOne(WeakReference(main)).setLockListener(object : MCallBackResult<Boolean> {
            override fun onResult(result: Boolean) {
                heard = result
            }
        }).doStep()
        AppRun.pump(3000) { heard != null }
        AppRun.pump(500)
        assertEquals(true, heard)
        assertTrue(AppRun.dialogs().isEmpty())
        assertSame(main, AppRun.top())
    }

    @Test
    fun lockedAModeEntersTheGameDirectly() {
        // With containA() true, flavor "market" and a locked channel, the start goes straight to
        // the game with no dialog and no registration.
        BaseApp.appInfo = object : IAppInfo by AppInfoImpl() {
            override fun containA() = true
            override fun flavor() = "market"
        }
        BackendStub.lockOneChannels += DEFAULT_CHANNEL
        AppRun.launch(MainActivity::class.java)
        AppRun.pump(5000) { AppRun.find(AppActivity::class.java) != null }
        assertTrue(AppCache.Lock.lockOne)
        assertNotNull(AppRun.find(AppActivity::class.java))
        assertTrue(AppRun.dialogs().isEmpty())
        assertEquals(0, requests("/bp/user/register"))
    }
}
