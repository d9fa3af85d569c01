/*
 * Tests the product group from BaseApp.appInfo.group() with a case-insensitive comparison, so "G5"
 * and "g5" both satisfy isG5.
 */
package com.velvidex.base.business.utlis

import com.velvidex.base.business.base.BaseApp

/**
 * 产品分组，取自 IAppInfo.group()。
 */
object GroupUtils {

    fun isG1() = isGroup("g1")

    fun isG5() = isGroup("g5")

    fun isG7() = isGroup("g7")

    fun isG10() = isGroup("g10")

    private fun isGroup(group: String) = BaseApp.appInfo.group().equals(group, ignoreCase = true)
}
