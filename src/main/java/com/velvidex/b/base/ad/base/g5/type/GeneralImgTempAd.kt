/*
 * Template ad: the SDK view replaces the image. Because that view carries its own title and
 * description, the card's title and description are hidden.
 */
package com.velvidex.b.base.ad.base.g5.type

import android.app.Activity
import android.view.View
import com.meltezo.adsdkgroup.model.CAdData
import com.velvidex.b.base.R

/**
 * 模板广告（renderType 3）：SDK 渲染的模板视图自带标题和描述，只保留它和关闭按钮。
 */
class GeneralImgTempAd : GeneralImgNativeAd() {

    override fun bindMedia(cAdData: CAdData<*>, activity: Activity, view: View) {
        putAdView(cAdData, activity, view)
        view.findViewById<View>(R.id.ad_title).visibility = View.GONE
        view.findViewById<View>(R.id.ad_desc).visibility = View.GONE
    }
}
