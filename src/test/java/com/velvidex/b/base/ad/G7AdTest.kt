/*
 * Runs group g7 with the app's ad slots. A rewarded video has its prompt toasts checked, is played
 * past its end, and answers success with ecpm 30 and an hid built from its adid. A full-screen
 * request then answers error, and an interstitial screen opens in its place.
 */
package com.velvidex.b.base.ad

import com.meltezo.adsdkgroup.AdSDK
import com.velvidex.app.AppRun
import com.velvidex.b.base.js.call.JsCallNative
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Group g7 with the app's ad slots: a rewarded video with its prompt, and the full-screen video,
 * whose slot (0) the SDK refuses, falling back to an interstitial.
 */
@RunWith(RobolectricTestRunner::class)
class G7AdTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    @Test
    fun rewardedVideoAndFallback() {
        AdKit.toGame("g7")
        JsCallNative.G1710.showVideoAD("""{"posName":"翻倍","videoType":2,"prompt":{"status":1,"need":5000,"target":10000}}""")
        val video = AdKit.adScreen()
        assertTrue(AdKit.toasts().toString(), AdKit.toasts().containsAll(listOf("看完视频", "领大额红包")))
        AppRun.advance(AdSDK.getVideoPlayMillis() + 100)
        AdKit.close(video) { AdKit.last("showVideoAdCallback")!!.getString("result") == "success" }
        val success = AdKit.last("showVideoAdCallback")!!
        assertEquals(30, success.getInt("ecpm"))
        // hid is the literal prefix standin- joined to the answer's adid, so adid 7 would give
        // standin-7.
        assertEquals("standin-" + success.getInt("adid"), success.getString("hid"))
        AppRun.pump(1100)

        JsCallNative.G1710.showVideoAD("""{"posName":"过关","videoType":1,"prompt":{"status":1}}""")
        val screen = AdKit.adScreen()
        // The error answer is already there once the interstitial screen is up, so the refusal is
        // reported before the fallback shows.
        assertEquals("error", AdKit.last("showVideoAdCallback")!!.getString("result"))
        assertTrue(AppRun.texts(screen.window.decorView).toString(), AppRun.texts(screen.window.decorView)[0].startsWith("插屏广告"))
    }
}
