package com.velvidex.b.base.ad.interfaces

import com.meltezo.adsdkgroup.AdSDK

/**
 * 视频播放结束的回调。子类实现带 adid、sdkVersion、hid 的完整版本；只有 ecpm 时走单参数版本，
 * 其余字段与调试跳过时相同：adid 为 0，hid 为空。
 */
abstract class IRewardVideo {

    open fun videoComplete(ecpm: Int) {
        videoComplete(ecpm, 0, AdSDK.instance().sdkVersion, "")
    }

    abstract fun videoComplete(ecpm: Int, adid: Int, sdkVersion: String, hid: String)
}
