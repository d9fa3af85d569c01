/*
 * Request path constants, each beginning with a slash and carrying no host, so they are combined
 * with a host elsewhere.
 */
package com.velvidex.base.business.base.net.request

object NetUrl {
    const val USER_REGISTER = "/bp/user/register"
    const val BIND_WECHAT = "/bp/user/bindOrLoginByWechat" //绑定微信

    const val LOCK_ONE = "/sf/adfg"
    const val LOCK_TWO = "/safe/adrd/lc"
    const val REAL_NAME = "/real/name"

    const val COMMON = "/app/common"
    const val LOOK_VIDEO = "/ad/lookVideo"
    const val SCREEN_RECORD = "/safe/screenRecord/limit" //录屏
    const val G5_LOOK_VIDEO = "/look/ad/video"  // g5的视频上报

    const val UNREGISTER_ACCOUNT = "/bp/user/cancelUser" //注销账号
    const val REAL_NAME_AUTH = "/bp-extra-service/cert/match" //实名认证
    const val CLIP_VIDEO = "/videoMaterial/getRandomVideo" //随机切片
}
