/*
 * Builds a G5 rewarded-video request in with(); load() then hands it to the shared AdVideo player
 * and maps the player's callbacks. A shown video toasts a random tip. Skip, time-illegal and error
 * outcomes each reach errorCall as a single string.
 */
package com.velvidex.b.base.ad.base.g5.base

import android.app.Activity
import com.velvidex.b.base.ad.HToastView
import com.velvidex.b.base.ad.base.g5.call.DCall
import com.velvidex.b.base.ad.interfaces.IRewardVideo

/**
 * G5 的激励视频：交给 [com.velvidex.b.base.ad.base.AdVideo] 播放，视频展示时弹一条提示语。
 * 看完由 iRewardVideo 回调；失败、跳过、频繁观看或加载超时都走 errorCall。
 */
class AdVideo {

    private var activity: Activity? = null
    private var from: String? = null
    private var adPosition = 0
    private var posId = 0
    private var iRewardVideo: IRewardVideo? = null
    private var tips: TipList? = null
    private var errorCall: DCall<String>? = null

    fun errorCall(errorCall: DCall<String>?): AdVideo {
        this.errorCall = errorCall
        return this
    }

    fun load(): AdVideo {
        // Only with() sets the activity; without one, load does nothing and returns this.
        val act = activity ?: return this
        // The shared player takes iRewardVideo before posId, the reverse of the order in this
        // class's with().
        com.velvidex.b.base.ad.base.AdVideo.with(act, from, adPosition, iRewardVideo, posId)
            .setAdShow {
                // A null or empty TipList shows no toast, because pick then returns null.
                tips?.pick()?.let { HToastView.showCustomToast(it) }
            }
            .setSkipCall {
                errorCall?.back("skip")
            }
            .setTimeIllegalCall {
                errorCall?.back("timeIllegal")
            }
            .errorCall {
                errorCall?.back(it)
            }
            .load()
        return this
    }

    companion object {
        fun with(
            activity: Activity, from: String?, adPosition: Int, posId: Int,
            iRewardVideo: IRewardVideo?, tips: TipList?
        ): AdVideo {
            val adVideo = AdVideo()
            adVideo.activity = activity
            adVideo.from = from
            adVideo.adPosition = adPosition
            adVideo.posId = posId
            adVideo.iRewardVideo = iRewardVideo
            adVideo.tips = tips
            return adVideo
        }
    }
}
