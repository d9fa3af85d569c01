/*
 * Checks that a rewarded video call grants at once when MStore holds the ad-skip flag and an ecpm
 * and the app info reports a debug build: the callback answers success with the stored ecpm, and
 * no ad screen opens.
 */
package com.velvidex.b.base.ad

import com.meltezo.adsdkgroup.AdStandInActivity
import com.velvidex.app.AppInfoImpl
import com.velvidex.app.AppRun
import com.velvidex.b.base.js.call.JsCallNative
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.info.IAppInfo
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The debug panel's ad skip: in a debug build a rewarded video grants at once with the stored ecpm. */
@RunWith(RobolectricTestRunner::class)
class DebugAdSkipTest {

    @After
    fun tearDown() = AppRun.stopBackend()

    @Test
    fun debugBuildGrantsAtOnce() {
        AdKit.toGame()
        // These values are set only after toGame has reached the game page, so only the
        // showVideoAD call below reads them. The anonymous appInfo changes only isDebug and
        // delegates every other answer to AppInfoImpl.
        MStore.putBoolean(MStoreKey.KEY_AD_SKIP, true)
        MStore.putInt(MStoreKey.KEY_AD_SKIP_ECPM, 250)
        BaseApp.appInfo = object : IAppInfo by AppInfoImpl() { override fun isDebug() = true }
        JsCallNative.G1710.showVideoAD("""{"posName":"翻倍","level":3}""")
        AppRun.pump(3000) { AdKit.last("showVideoAdCallback")?.getString("result") == "success" }
        assertEquals(250, AdKit.last("showVideoAdCallback")!!.getInt("ecpm"))
        // No AdStandInActivity exists at all, so the grant never went through an ad screen.
        assertNull(AppRun.find(AdStandInActivity::class.java))
    }
}
