/*
 * Runs group g7 with an IAdInfo reporting 1005648 as its full-screen slot and plays one
 * full-screen video with prompt status 2. It checks the prompt toast, the success answer with ecpm
 * 30 after a full play, and that the call's first answer was exposure.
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

/** Group g7 with a full-screen ad slot: the full-screen video plays with its prompt. */
@RunWith(RobolectricTestRunner::class)
class G7FullScreenTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    @Test
    fun fullScreenVideo() {
        AdKit.toGame("g7", object : IAdInfo by AdInfoImpl() { override fun adPosFullscreen() = 1005648 })
        JsCallNative.G1710.showVideoAD("""{"posName":"过关","videoType":1,"prompt":{"status":2}}""")
        val video = AdKit.adScreen()
        assertTrue(AdKit.toasted("观看完整视频获得奖励~"))
        AppRun.advance(AdSDK.getVideoPlayMillis() + 100)
        AdKit.close(video) { AdKit.last("showVideoAdCallback")!!.getString("result") == "success" }
        assertEquals(30, AdKit.last("showVideoAdCallback")!!.getInt("ecpm"))
        // answers keeps every showVideoAdCallback in the order sent, so index 0 is the exposure
        // answer sent before success.
        assertEquals("exposure", AdKit.answers("showVideoAdCallback")[0].getString("result"))
    }
}
