/*
 * These tests pin three rules of the base tools: how MStore expires a stored string, how
 * AppCache.User takes the user id from the key in use, and DoubleClick's interval. DoubleClick is
 * timed on Robolectric's main-looper clock, which the test moves forward itself.
 */
package com.velvidex.base.library.tool

import android.os.Looper
import com.velvidex.base.business.cache.AppCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Rules of the base library and the user cache (issue 3). */
@RunWith(RobolectricTestRunner::class)
class ToolRulesTest {

    @Test
    fun storedStringExpires() {
        MStore.putString("k", "v", 30)
        assertEquals("v", MStore.getString("k"))
        // An expiry of 0 is already past, so the default "d" is returned.
        MStore.putString("k", "v", 0)
        assertEquals("d", MStore.getString("k", "d"))
        MStore.putString("k", "v", 0)
        MStore.putString("k", "w") // a plain put drops the earlier expiry
        assertEquals("w", MStore.getString("k"))
    }

    @Test
    fun userIdIsTheSecondFieldOfTheKeyInUse() {
        // Splitting "tmp_10001_ab" on underscores gives 10001 as the second field.
        AppCache.User.saveTempAccesskey("tmp_10001_ab")
        assertEquals("10001", AppCache.User.getUserId())
        // A saved login key takes over from the temp key.
        AppCache.User.saveAccesskey("wx_20002_cd")
        assertEquals("20002", AppCache.User.getUserId())
        AppCache.User.logout()
        AppCache.User.saveTempAccesskey("plainkey")
        // A key with no underscore gives an empty user id.
        assertEquals("", AppCache.User.getUserId())
    }

    @Test
    fun repeatTapWithinHalfASecondIsADoubleClick() {
        val looper = shadowOf(Looper.getMainLooper())
        assertFalse(DoubleClick.doubleClick())
        looper.idleFor(Duration.ofMillis(499))
        assertTrue(DoubleClick.doubleClick())
        looper.idleFor(Duration.ofMillis(1))
        // This call comes 500 ms after the first tap, which is not a double click. It also shows
        // that the 499 ms call, though reported as a double click, did not restart the interval.
        assertFalse(DoubleClick.doubleClick())
    }
}
