/*
 * Works like SignUtils but takes a numeric ecpm and calls RSA.encrypt with true. The timestamp
 * changes the signed text on every call.
 */
package com.velvidex.b.base.tool

import com.velvidex.base.business.cache.AppCache
import org.json.JSONObject

/**
 * G5 看视频上报的签名
 */
object SignUtilsG5 {

    /**
     * 用户、ecpm 与时间戳，用内置公钥 2 加密后的 Base64 串
     */
    fun getSign(ecpm: Int): String {
        val data = JSONObject()
            .put("userId", AppCache.User.getUserId())
            .put("ecpm", ecpm)
            .put("timestamp", System.currentTimeMillis())
        return RSA.encrypt(data.toString(), true)
    }
}
