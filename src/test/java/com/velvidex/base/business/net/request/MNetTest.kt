/*
 * These tests cover MNet requests against BackendStub and the answer parsing in MNetObserver and
 * QueryScreenRecordObserver. The parsing is tested by feeding bodies straight to onNext, with no
 * network involved. Heard collects what each callback receives so a whole sequence can be compared
 * at once. Each test boots the app first and stops the backend afterwards.
 */
package com.velvidex.base.business.net.request

import com.velvidex.app.AppRun
import com.velvidex.base.R
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.enter.after.login.LoginActivity
import com.velvidex.base.business.enter.clickInDialog
import com.velvidex.base.business.enter.launchToPrivacyDialog
import com.velvidex.base.business.net.bean.LockOne
import com.velvidex.base.business.net.bean.ScreenRecord
import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.business.net.bean.UserRegister
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.net.base.INetCallback
import com.velvidex.base.library.net.base.NetCode
import com.velvidex.stub.backend.BackendStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The network layer (issue 3): requests, the answer envelope and its failure branches. */
@RunWith(RobolectricTestRunner::class)
class MNetTest {

    /** Records what a request's callback heard: a result or "code info". */
    private class Heard<T> : MCallbackNet<T>, INetCallback<T> {
        /**
         * Successes go in as result objects and failures as "code info" strings, in order of
         * arrival, so one list holds the mixed sequence.
         */
        val answers = mutableListOf<Any?>()
        override fun onSuccess(result: T) { answers += result }
        override fun onFailed(errorCode: Int, errorInfo: String) { answers += "$errorCode $errorInfo" }
        /**
         * Pumps for up to 3000 ms until at least n answers exist and returns the whole list, so
         * callers pass running totals such as await(3) after two earlier answers.
         */
        fun await(n: Int = 1): List<Any?> {
            AppRun.pump(3000) { answers.size >= n }
            return answers
        }
    }

    @Before
    fun setUp() {
        AppRun.boot()
    }

    @After
    fun tearDown() = AppRun.stopBackend()

    @Test
    fun failedGuestRegistrationTellsTheUserAndStops() {
        launchToPrivacyDialog()
        // The backend stops before the privacy agreement, so the guest registration that follows
        // the agreement fails.
        AppRun.stopBackend()
        clickInDialog(R.id.tv_agree)
        AppRun.pump(4000) { ShadowToast.showedToast("接口请求失败 请退出app重试") }
        // The extra pump lets anything queued after the toast run before the assertions.
        AppRun.pump(500)
        assertTrue(ShadowToast.showedToast("接口请求失败 请退出app重试"))
        assertNull(AppRun.find(LoginActivity::class.java))
        // No access key was stored for the failed guest.
        assertEquals("", AppCache.User.getAccesskey())
    }

    @Test
    fun cancelledUsersOldKeyIsRefused() {
        val registered = Heard<UserRegister>()
        // The registered key is saved as the temp key, which the unregister request then sends.
        MNet.register(registered)
        AppCache.User.saveTempAccesskey((registered.await().single() as UserRegister).accessKey)
        val cancel = Heard<UnregisterResult>()
        MNet.unregister(cancel)
        assertTrue(cancel.await().single() is UnregisterResult)
        // Cancelling removes the user, leaving the backend with none.
        assertEquals(0, BackendStub.userCount)

        val again = Heard<UnregisterResult>()
        MNet.unregister(again)
        // The same key is refused the second time with the backend's invalid-key code and the
        // relogin message.
        assertEquals(listOf("${BackendStub.CODE_KEY_INVALID} 登录已失效，请重新登录"), again.await())
    }

    @Test
    fun answerEnvelopeRules() {
        val blank = NetCode.NullDataException.let { "${it.code} ${it.msg}" }
        val lock = Heard<LockOne>()
        // Whitespace counts as a blank body, so it fails as NullDataException.
        MNetObserver(lock, "u", LockOne::class.java).onNext(" ")
        assertEquals(listOf(blank), lock.answers)
        // "status" outranks "code"; "result" stands in for "data"; without either the body is the data
        MNetObserver(lock, "u", LockOne::class.java).onNext("""{"status":0,"code":7,"result":{"lock":true}}""")
        // 200 also counts as success. With no data or result field, the body itself is parsed,
        // giving LockOne(true).
        MNetObserver(lock, "u", LockOne::class.java).onNext("""{"code":200,"lock":true}""")
        assertEquals(listOf(blank, LockOne(true), LockOne(true)), lock.await(3))
        // Status 500 beats code 0 and marks a failure. The status becomes the code and "message"
        // becomes the info, giving "500 busy".
        MNetObserver(lock, "u", LockOne::class.java).onNext("""{"status":500,"code":0,"message":"busy"}""")
        assertEquals("500 busy", lock.await(4).last())
        // A body that is not JSON, and blank or misshapen data under a success code, fail too
        val bad = listOf("oops", """{"code":0,"data":""}""", """{"code":0,"data":[1]}""")
        val failed = listOf(NetCode.JSONException, NetCode.NullDataException, NetCode.JsonParseException)
            .map { "${it.code} ${it.msg}" }
        // The bodies are awaited one by one, as running totals of 5, 6 and 7, so each failure
        // stays in order; drop(4) below skips the four earlier answers.
        bad.forEachIndexed { i, body -> MNetObserver(lock, "u", LockOne::class.java).onNext(body); lock.await(5 + i) }
        assertEquals(failed, lock.answers.drop(4))

        val screen = Heard<ScreenRecord>()
        QueryScreenRecordObserver(screen, "u").onNext("")
        // This observer also reports a non-success code with its message, here "-3 no".
        QueryScreenRecordObserver(screen, "u").onNext("""{"code":-3,"message":"no"}""")
        assertEquals(listOf(blank, "-3 no"), screen.await(2))
        bad.forEachIndexed { i, body -> QueryScreenRecordObserver(screen, "u").onNext(body); screen.await(3 + i) }
        assertEquals(failed, screen.answers.drop(2))
    }
}
