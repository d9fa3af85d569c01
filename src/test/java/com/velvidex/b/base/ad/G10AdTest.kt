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
 * Group g10 with the app's ad slots: a rewarded video with its loading and prompt toasts, and the
 * full-screen video, whose slot (0) the SDK refuses, falling back to an interstitial.
 */
@RunWith(RobolectricTestRunner::class)
class G10AdTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    @Test
    fun rewardedVideoAndFallback() {
        AdKit.toGame("g10")
        JsCallNative.G1710.showVideoAD("""{"posName":"翻倍","toast":"看视频领双倍","prompt":{"status":1}}""")
        val video = AdKit.adScreen()
        assertTrue(AdKit.toasts().toString(), AdKit.toasts().containsAll(listOf("看视频领双倍", "看完视频领大额红包")))
        AppRun.advance(AdSDK.getVideoPlayMillis() + 100)
        AdKit.close(video) { AdKit.last("showVideoAdCallback")!!.getString("result") == "success" }
        assertEquals(30, AdKit.last("showVideoAdCallback")!!.getInt("ecpm"))

        JsCallNative.G1710.showVideoAD("""{"posName":"过关","videoType":1}""")
        val screen = AdKit.adScreen()
        assertEquals("error", AdKit.last("showVideoAdCallback")!!.getString("result"))
        assertTrue(AppRun.texts(screen.window.decorView).toString(), AppRun.texts(screen.window.decorView)[0].startsWith("插屏广告"))
    }
}
