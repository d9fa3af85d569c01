/*
 * Parses the bundled JSON once, on the first shellInfo call; a missing or malformed file is logged
 * and replaced by an empty object.
 */
package com.velvidex.config

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.log.MLog
import org.json.JSONObject

/**
 * 壳配置：读取随包发布的 assets/shell_config.json。
 * 键：about_company_name（关于页公司名）、checkBoxIsSelected（登录页协议勾选）；没有的键保持默认。
 */
object ShellConfig {
    private const val FILE_NAME = "shell_config.json"

    private val info: JSONObject by lazy {
        try {
            JSONObject(BaseApp.instance.assets.open(FILE_NAME).bufferedReader().use { it.readText() })
        } catch (e: Exception) {
            MLog.e("ShellConfig", "读取 $FILE_NAME 失败：$e")
            JSONObject()
        }
    }

    /**
     * Returns the cached instance, so changes made by one caller are seen by every later caller.
     */
    fun shellInfo(): JSONObject = info
}
