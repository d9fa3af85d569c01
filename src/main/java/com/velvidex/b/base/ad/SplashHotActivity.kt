/*
 * Shows a splash ad when the user returns to the app, and closes itself once the ad ends, fails or
 * takes too long. onInitView starts the ad load and a fallback timer. A successful load cancels
 * the timer so the ad decides when to close, while an ad error, click, dismissal or the end of the
 * timer calls close. onDestroy cancels the timer so it cannot fire after the activity is gone.
 */
package com.velvidex.b.base.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.base.AdSplash
import com.velvidex.b.base.ad.interfaces.ISplashEvent
import com.velvidex.b.base.ad.utils.Pos
import com.velvidex.base.business.base.BaseActivity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.stat.MStatNew

class SplashHotActivity : BaseActivity() {
    
    companion object {
        fun start(activity: Activity?) {
            activity?.apply {
                startActivity(Intent(this, SplashHotActivity::class.java))
            }
        }

        /**
         * Increments a stored open count, starting from 0 when nothing is stored yet.
         */
        fun recordOpenAppTime() {
            val time = MStore.getInt(MStoreKey.KEY_OPEN_APP_TIMES, 0)
            MStore.putInt(
                "key_open_app_times",
                time + 1
            )
        }
    }
    
    private var timer: ToHomeTimer? = null
    private var mContainer: FrameLayout? = null
    
    /**
     * The isDestroyed check is needed because several callbacks can each try to close the same
     * activity.
     */
    private fun close() {
        if (!isDestroyed) {
            finish()
        }
    }
    
    private fun initToHomeTimer() {
        try {
            // The null check keeps a second call from starting another timer; splashAdTimeOut is
            // passed as milliseconds, which is the unit CountDownTimer expects.
            if (timer == null) {
                timer = ToHomeTimer(AppCache.Group.data.splashAdTimeOut.toLong(), 1000)
                timer?.start()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    
    private fun loadAd() {
        AdSplash.with(this, "hotSplash", 0, mContainer, Pos.SPLASH, object : ISplashEvent {
            override fun click() {
                close()
            }
            
            override fun dismiss() {
                close()
            }
        })
            .successCall {
                tryCloseTimer()
            }
            .errorCall {
                close()
            }
            .load()
    }
    
    private fun tryCloseTimer() {
        timer?.cancel()
        timer = null
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stat call runs once, when the main thread's queue first goes idle; returning false
        // removes the handler after that run.
        Looper.myQueue().addIdleHandler {
            MStatNew.openSplashAd()
            false
        }
    }
    
    override fun onDestroy() {
        tryCloseTimer()
        super.onDestroy()
    }
    
    override fun onInitView() {
        super.onInitView()
        mContainer = findViewById(R.id.layout_splash_container)
        loadAd()
        initToHomeTimer()
    }
    
    override fun setImmersionToolbar(): Toolbar? = null
    
    override fun setLayoutId(): Int = R.layout.layout_splash
    
    inner class ToHomeTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(
        millisInFuture,
        countDownInterval
    ) {
        override fun onTick(millisUntilFinished: Long) {
        }
        
        /**
         * Clearing timer lets tryCloseTimer and initToHomeTimer see that no countdown is active.
         */
        override fun onFinish() {
            close()
            timer = null
        }
    }
}
