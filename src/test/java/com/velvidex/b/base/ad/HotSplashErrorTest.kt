/*
 * Sets the splash slot to 0 and the stored open count to 6, then sends the app to the background
 * for 65 s. Exactly one SplashHotActivity must then exist, already finishing and showing no text.
 */
package com.velvidex.b.base.ad

import com.velvidex.app.AdInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.library.tool.MStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Hot start with a splash slot the SDK refuses: the splash page closes on the load error. */
@RunWith(RobolectricTestRunner::class)
class HotSplashErrorTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    @Test
    fun splashErrorCloses() {
        AdKit.toGame(adInfo = object : IAdInfo by AdInfoImpl() { override fun adPosSplash() = 0 })
        MStore.putInt("key_open_app_times", 6)
        AdKit.backgroundFor(65_000)
        // single fails if the hot start opened no splash page, or more than one.
        val splash = AppRun.activities().filterIsInstance<SplashHotActivity>().single()
        assertTrue(splash.isFinishing)
        assertEquals(emptyList<String>(), AppRun.texts(splash.window.decorView))
    }
}
