package com.velvidex.b.base.ad

import com.meltezo.adsdkgroup.AdSDK
import com.velvidex.app.AppRun
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Group g1 (the app's own group): the game's rewarded, full-screen and interstitial ads. */
@RunWith(RobolectricTestRunner::class)
class G1AdTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    private fun video() = JsCallNative.G1710.showVideoAD("""{"posName":"翻倍","level":3}""")

    @Test
    fun rewardedVideo() {
        AdKit.toGame(config = mapOf("limitAdExposureMsg" to "今天的广告看完啦"))
        // exposure capped: the config's limit message, then error
        AdSDK.setExposureCap(AdSDK.getShownCount())
        video()
        AppRun.pump(1100)
        assertTrue(AdKit.toasted("今天的广告看完啦"))
        assertEquals("error", AdKit.last("showVideoAdCallback")!!.getString("result"))
        AdSDK.setExposureCap(Int.MAX_VALUE)

        // closed before its end: skip
        video()
        AdKit.close(AdKit.adScreen()) { AdKit.last("showVideoAdCallback")!!.getString("result") == "skip" }
        assertEquals("exposure", AdKit.answers("showVideoAdCallback").dropLast(1).last().getString("result"))
        assertEquals("skip", AdKit.last("showVideoAdCallback")!!.getString("result"))
        assertEquals(0, BackendStub.user(AdKit.userId)!!.lookVideoCount)
        AppRun.pump(1100)

        // played to its end: reported to the backend with a sign, then success with the ecpm
        video()
        val ad = AdKit.adScreen()
        AppRun.advance(AdSDK.getVideoPlayMillis() + 100)
        AdKit.close(ad) { AdKit.last("showVideoAdCallback")!!.getString("result") == "success" }
        assertEquals(30, AdKit.last("showVideoAdCallback")!!.getInt("ecpm"))
        assertTrue(BackendStub.requestLog.any { it.startsWith("GET /") && it.endsWith("/ad/lookVideo") })
        assertEquals(1, BackendStub.user(AdKit.userId)!!.lookVideoCount)
        AppRun.pump(1100)

        // again inside the cooldown: the wait toast and error
        video()
        AppRun.pump(300)
        assertTrue(AdKit.toasts().toString(), ShadowToast.getTextOfLatestToast().startsWith("不能频繁观看视频，请于"))
        assertEquals("error", AdKit.last("showVideoAdCallback")!!.getString("result"))
        assertEquals(1, BackendStub.user(AdKit.userId)!!.lookVideoCount)
        assertFalse(ShadowToast.showedToast("")) // no empty toast before the ads (issue 13)
    }

    @Test
    fun fullScreenAndInterstitial() {
        AdKit.toGame()
        // the app's full-screen slot is 0, which the SDK refuses
        JsCallNative.G1710.showFullScreenAds("""{"posName":"过关"}""")
        AppRun.pump(2000) { AdKit.last("fullScreenAdsCallBack") != null }
        assertEquals("error", AdKit.last("fullScreenAdsCallBack")!!.getString("result"))

        JsCallNative.G1710.showScreenAds("""{"posName":"过关"}""")
        val ad = AdKit.adScreen()
        AppRun.pump(500)
        assertEquals("success", AdKit.last("screenAdsCallBack")!!.getString("result"))
        AdKit.close(ad) { AdKit.last("screenAdsCallBack")!!.getString("result") == "screen_close" }
        assertEquals("screen_close", AdKit.last("screenAdsCallBack")!!.getString("result"))
        assertFalse(ShadowToast.showedToast("")) // no empty toast before the ads (issue 13)
    }
}
