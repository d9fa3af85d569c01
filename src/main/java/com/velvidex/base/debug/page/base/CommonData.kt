package com.velvidex.base.debug.page.base

/**
 * 信息页的一行：键和值
 */
data class CommonData<K, V>(val key: K, val value: V)
