package com.velvidex.b.base.ad.base.g5.base

/**
 * 游戏在 callNativeVideo 的 toast 字段里传来的提示语列表，如 ["看完视频领红包","看完视频金币翻倍"]。
 * 视频开始播放时从中随机展示一条。
 */
class TipList : ArrayList<String>() {

    /**
     * 随机取一条提示；列表为空时为 null。
     */
    fun pick(): String? = randomOrNull()
}
