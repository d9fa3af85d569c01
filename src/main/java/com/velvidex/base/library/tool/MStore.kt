/*
 * Stores values in one private SharedPreferences file reached through the context given to init;
 * every method fails if called before init, because appContext is lateinit. Only the timed
 * putString sets an expiry. A companion long entry holds the deadline, getString checks it and
 * deletes expired pairs, and remove deletes both entries.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.content.SharedPreferences

/**
 * 本地键值存储（SharedPreferences），使用前先 init。
 * putString 可带有效期（秒），过期的值按不存在处理。
 */
object MStore {
    private const val STORE_NAME = "m_store"

    /** 有效期存在 key + 此后缀下，值为过期时刻（毫秒） */
    private const val EXPIRE_SUFFIX = "__expire_at"

    private lateinit var appContext: Context

    fun init(context: Context) {
        // Keeps the application context, so the stored reference does not hold on to an activity.
        appContext = context.applicationContext
    }

    private fun sp(): SharedPreferences =
        appContext.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean = false): Boolean = sp().getBoolean(key, defValue)

    fun getInt(key: String, defValue: Int = 0): Int = sp().getInt(key, defValue)

    fun getLong(key: String, defValue: Long = 0): Long = sp().getLong(key, defValue)

    /**
     * 过期的值会被删除并返回 defValue。
     */
    fun getString(key: String, defValue: String = ""): String {
        val sp = sp()
        val expireAt = sp.getLong(key + EXPIRE_SUFFIX, 0)
        // A missing deadline reads as 0 and means no expiry. With expireSeconds 0, the deadline is
        // the write time, so the next read already finds the value expired.
        if (expireAt > 0 && System.currentTimeMillis() >= expireAt) {
            remove(key)
            return defValue
        }
        return sp.getString(key, defValue) ?: defValue
    }

    fun putBoolean(key: String, value: Boolean) {
        sp().edit().putBoolean(key, value).apply()
    }

    fun putInt(key: String, value: Int) {
        sp().edit().putInt(key, value).apply()
    }

    fun putLong(key: String, value: Long) {
        sp().edit().putLong(key, value).apply()
    }

    /**
     * 不带有效期写入，会清掉之前设置的有效期。
     */
    fun putString(key: String, value: String) {
        sp().edit().putString(key, value).remove(key + EXPIRE_SUFFIX).apply()
    }

    /**
     * @param expireSeconds 有效期（秒），到期后读取视为不存在
     */
    fun putString(key: String, value: String, expireSeconds: Int) {
        sp().edit()
            .putString(key, value)
            .putLong(key + EXPIRE_SUFFIX, System.currentTimeMillis() + expireSeconds * 1000L)
            .apply()
    }

    fun remove(key: String) {
        sp().edit().remove(key).remove(key + EXPIRE_SUFFIX).apply()
    }

    fun clearAll() {
        // Also wipes every stored deadline, since the deadlines live in the same file.
        sp().edit().clear().apply()
    }
}
