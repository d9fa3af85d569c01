package com.velvidex.base.business.net.bean

/**
 * 随机切片视频
 */
data class ClipVideoData(
    /**
     * 切片 ID
     */
    var id: Long = 0,
    /**
     * 标题
     */
    var title: String = "",
    /**
     * 视频地址
     */
    var videoUrl: String = "",
    /**
     * 封面地址
     */
    var coverUrl: String = "",
)
