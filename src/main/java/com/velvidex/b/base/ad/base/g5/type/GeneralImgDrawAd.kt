/*
 * Draw feed ad: keeps the card's title and description and replaces the big image with the SDK's
 * own ad view.
 */
package com.velvidex.b.base.ad.base.g5.type

import android.app.Activity
import android.view.View
import com.meltezo.adsdkgroup.model.CAdData

/**
 * Draw 信息流（renderType 2）：标题、描述照常，素材是 SDK 渲染的视频视图。
 */
class GeneralImgDrawAd : GeneralImgNativeAd() {

    override fun bindMedia(cAdData: CAdData<*>, activity: Activity, view: View) {
        putAdView(cAdData, activity, view)
    }
}
