/*
 * Holds one shared Gson instance for converting objects to JSON and JSON back into a given class.
 */
package com.velvidex.b.base.tool

import com.google.gson.Gson

object GsonHelper {

    private val gson = Gson()

    fun toJson(any: Any?): String {
        return gson.toJson(any)
    }

    /**
     * 空串或 null 得到 null
     */
    fun <T> toEntity(json: String?, clazz: Class<T>): T? {
        return gson.fromJson(json, clazz)
    }
}
