/*
 * Drives the clip pages from the game through js. clipVideo opens ClipVideoActivity playing one of
 * BackendStub's clips, or only toasts when the stub has none. openCashList opens
 * CashResultActivity with one row per entry. All steps share one game page and the stub's clip
 * list, so the clips are cleared only after the first page has been checked.
 */
package com.velvidex.b.base.clip

import android.widget.TextView
import android.widget.VideoView
import com.velvidex.app.AppRun
import com.velvidex.b.base.R
import com.velvidex.b.base.js.GameRun
import com.velvidex.b.base.js.GameRun.js
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The clip pages the game opens: the fake download (a clip from the stand-in) and the cash list. */
@RunWith(RobolectricTestRunner::class)
class ClipPagesTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    @Test
    fun clipVideoPlaysARecentClip_cashListShowsEachEntry() {
        GameRun.openGame()
        js { JsCallNative.Clip.clipVideo() }
        // The wait ends only once the title is filled, because the title is what identifies the
        // chosen clip below.
        AppRun.pump(3000) { (AppRun.top() as? ClipVideoActivity)?.findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true }
        val page = AppRun.top() as ClipVideoActivity
        // only clips uploaded in the last 100 days qualify
        val clip = BackendStub.clips.single { it.title == page.findViewById<TextView>(R.id.title).text.toString() }
        assertTrue(clip.id in listOf(1L, 2L))
        // The VideoView's URI must be the chosen clip's videoUrl.
        val video = shadowOf(page.findViewById<VideoView>(com.velvidex.base.R.id.clip_video))
        assertEquals(clip.videoUrl, video.videoURIString)
        page.finish()

        // With the stub's list emptied, the same call finds nothing and answers with a toast
        // instead of a page.
        BackendStub.clips.clear()
        js { JsCallNative.Clip.clipVideo() }
        AppRun.pump(3000) { ShadowToast.getTextOfLatestToast() == "暂无切片视频" }
        assertEquals("暂无切片视频", ShadowToast.getTextOfLatestToast())

        js {
            JsCallNative.Clip.openCashList(
                """[{"money":"0.3","time":"2024-01-01 12:00","status":"已到账"},{"money":"5","time":"2024-01-02 08:00","status":"审核中"}]"""
            )
        }
        AppRun.pump(500) { AppRun.top() is CashResultActivity }
        val texts = AppRun.texts(AppRun.top()!!.findViewById(R.id.recycler_cash))
        // texts reads the recycler's text views in order: each entry gives money, time and status,
        // so two entries give six strings.
        assertEquals(listOf("0.3", "2024-01-01 12:00", "已到账", "5", "2024-01-02 08:00", "审核中"), texts)
    }
}
