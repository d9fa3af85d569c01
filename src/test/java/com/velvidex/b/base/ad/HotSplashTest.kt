package com.velvidex.b.base.ad

import com.meltezo.adsdkgroup.AdSDK
import com.meltezo.adsdkgroup.model.splash.CAdSplashData
import com.velvidex.app.AppRun
import com.velvidex.base.library.tool.MStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The ad SDK's start for the user, and the hot start: back to the foreground after more than
 * hotTime with enough opens shows the splash.
 */
@RunWith(RobolectricTestRunner::class)
class HotSplashTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    private fun splash(): SplashHotActivity {
        AdKit.backgroundFor(65_000)
        val splash = AppRun.find(SplashHotActivity::class.java)!!
        AppRun.pump(1000) { AdKit.viewWithText(splash.window.decorView, "跳过") != null }
        return splash
    }

    @Test
    fun hotStartSplash() {
        AdKit.toGame()
        // the start initialised the SDK for the user of the stored key and counted one open
        val user = AdSDK.instance().userProperty.toString()
        assertTrue(user, AdManager.adSdkIsValid() && user.contains("userid=${AdKit.userId},") && user.contains("anonymous=false"))
        assertEquals(1, MStore.getInt("key_open_app_times", 0))
        // one open is not more than the config's isShowAd (5): no splash
        AdKit.backgroundFor(65_000)
        assertNull(AppRun.find(SplashHotActivity::class.java))

        MStore.putInt("key_open_app_times", 6)
        // skipped: dismissed
        val skipped = splash()
        AdKit.viewWithText(skipped.window.decorView, "跳过")!!.performClick()
        assertTrue(skipped.isFinishing)
        AppRun.pump(300)

        // left alone: the splash's time runs out and it closes
        val timedOut = splash()
        AppRun.advance(CAdSplashData.SPLASH_MILLIS - 500)
        assertFalse(timedOut.isFinishing)
        AppRun.advance(600)
        assertTrue(timedOut.isFinishing)
    }
}
