package com.velvidex.b.base.ad

import android.view.View
import android.view.ViewGroup
import com.meltezo.adsdkgroup.AdSDK
import com.velvidex.app.AppRun
import com.velvidex.b.base.R
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Group g5: the game's video through callNativeVideo and its insert ads in the game container. */
@RunWith(RobolectricTestRunner::class)
class G5AdTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    private fun call(function: String, params: String? = null) =
        JsCallNative.G5.callNativeWithCallbackAsync(function, params)

    private fun lastCallback() = AdKit.last("nativeCallbackJs")!!

    @Test
    fun nativeVideo() {
        AdKit.toGame("g5")
        val video = """{"origin":"红包","position":2,"toast":["看完视频领红包"]}"""

        // closed early: fail with every amount 0, nothing reported
        call("callNativeVideo", video)
        AdKit.close(AdKit.adScreen()) { AdKit.answers("nativeCallbackJs").isNotEmpty() }
        assertEquals("callNativeVideo", lastCallback().getString("function"))
        assertEquals("fail", lastCallback().getJSONObject("params").getString("result"))
        assertEquals(0, lastCallback().getJSONObject("params").getInt("gold"))

        // played to its end: the tip shows, the report carries a sign, the credit comes back
        call("callNativeVideo", video)
        val ad = AdKit.adScreen()
        assertTrue(AdKit.toasted("看完视频领红包"))
        AppRun.advance(AdSDK.getVideoPlayMillis() + 100)
        AdKit.close(ad) { AdKit.answers("nativeCallbackJs").size == 2 }
        val params = lastCallback().getJSONObject("params")
        assertEquals("success", params.getString("result"))
        assertEquals(100, params.getInt("gold"))
        assertEquals(1, params.getInt("redBag"))
        assertEquals(30, params.getInt("value"))
        assertTrue(BackendStub.requestLog.any { it.endsWith("/look/ad/video") })
        assertEquals(1, BackendStub.user(AdKit.userId)!!.lookVideoCount)
    }

    @Test
    fun insertAds() {
        val game = AdKit.toGame("g5", config = mapOf("insertSkipTimes" to 1))
        val container = game.getContainer() as ViewGroup
        fun card(): View? = container.findViewById(R.id.ad_container)
        fun shown() = card()?.visibility == View.VISIBLE
        // the config's threshold is 1: counts 0 and 1 are skipped, the third call shows
        repeat(2) {
            call("alertInsertAd")
            AppRun.pump(300)
        }
        assertFalse(shown())
        call("alertInsertAd")
        AppRun.pump(2000) { shown() }
        assertTrue(AppRun.texts(container).toString(), AppRun.texts(container).containsAll(listOf("替身广告", "广告位 1005646 的替身广告")))

        // a tap on the card reaches the SDK's click view and AdImage's onAdClick (issue 12)
        card()!!.performClick()
        assertTrue(ShadowLog.getLogsForTag("adSdkDemo").any { it.msg.endsWith("event: 广告点击") })

        // closing takes it out; the count was reset, and alertInsertAdNow shows at once
        card()!!.findViewById<View>(R.id.iv_close).performClick()
        assertNull(card())
        call("alertInsertAdNow")
        AppRun.pump(2000) { shown() }
        assertEquals(1, container.childCount)
        repeat(2) {
            call("alertInsertAd")
            AppRun.pump(300)
        }
        assertEquals(1, container.childCount)
    }
}
