/*
 * Builds JSON containing the cached user id, the ecpm string and the current time in milliseconds,
 * then returns RSA.encrypt of that text.
 */
package com.velvidex.b.base.tool

import com.velvidex.base.business.cache.AppCache
import org.json.JSONObject

/**
 * 看视频上报的签名
 */
object SignUtils {

    /**
     * 用户、ecpm 与时间戳，用内置公钥加密后的 Base64 串
     */
    fun getCommonSign(ecpm: String): String {
        val data = JSONObject()
            .put("userId", AppCache.User.getUserId())
            .put("ecpm", ecpm)
            .put("timestamp", System.currentTimeMillis())
        return RSA.encrypt(data.toString())
    }
}
