/*
 * Runs group g10 with an IAdInfo that delegates to AdInfoImpl but reports 1005648 as its
 * full-screen slot, then sends the same full-screen showVideoAD request twice. The first video is
 * advanced past its play time before it is closed and answers success. The second is closed at
 * once and answers skip. Both answers carry ecpm 30.
 */
package com.velvidex.b.base.ad

import com.meltezo.adsdkgroup.AdSDK
import com.velvidex.app.AdInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.base.business.info.IAdInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Group g10 with a full-screen ad slot: the full-screen video plays with its prompt; skipping answers skip. */
@RunWith(RobolectricTestRunner::class)
class G10FullScreenTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    @Test
    fun fullScreenVideo() {
        AdKit.toGame("g10", object : IAdInfo by AdInfoImpl() { override fun adPosFullscreen() = 1005648 })
        val json = """{"posName":"过关","videoType":1,"prompt":{"status":3,"need":12345}}"""
        JsCallNative.G1710.showVideoAD(json)
        val video = AdKit.adScreen()
        // The prompt's need of 12345 is shown as 1.23元, which is 12345 / 10000 to two decimals.
        assertTrue(AdKit.toasts().toString(), AdKit.toasts().contains("1.23元"))
        // Advancing 100 ms past the SDK's play time lets the close count as a full view.
        AppRun.advance(AdSDK.getVideoPlayMillis() + 100)
        AdKit.close(video) { AdKit.last("showVideoAdCallback")!!.getString("result") == "success" }
        assertEquals(30, AdKit.last("showVideoAdCallback")!!.getInt("ecpm"))

        JsCallNative.G1710.showVideoAD(json)
        AdKit.close(AdKit.adScreen()) { AdKit.last("showVideoAdCallback")!!.getString("result") == "skip" }
        assertEquals(30, AdKit.last("showVideoAdCallback")!!.getInt("ecpm"))
    }
}
