/*
 * Measures the installed APK file, the recursive size of the data directory, PSS memory from Debug
 * and the used Java heap. Bytes are divided by 1024 with truncation, so 1536 bytes gives 1 KB.
 */
package com.velvidex.base.library.tool.performance

import android.os.Debug
import com.velvidex.base.business.base.BaseApp
import java.io.File

/**
 * 应用存储与内存占用，单位均为 KB，每次读取时重新计算。
 */
object MMemory {

    /** 安装包大小 */
    val installPackageSize: Long
        get() = File(BaseApp.instance.applicationInfo.sourceDir).length() / 1024

    /** 数据目录（含缓存）大小 */
    val dataAndCacheSize: Long
        get() = dirSize(File(BaseApp.instance.applicationInfo.dataDir)) / 1024

    /** 应用总 PSS 内存 */
    val appTotalPssMemory: Long
        get() {
            val memoryInfo = Debug.MemoryInfo()
            Debug.getMemoryInfo(memoryInfo)
            // totalPss is already reported in KB, so no division is needed here.
            return memoryInfo.totalPss.toLong()
        }

    /** Java 堆已用内存 */
    val javaHeapMemoryUsage: Long
        get() {
            val runtime = Runtime.getRuntime()
            return (runtime.totalMemory() - runtime.freeMemory()) / 1024
        }

    private fun dirSize(file: File): Long {
        return if (file.isDirectory) {
            // A directory that cannot be listed yields null and counts as 0.
            file.listFiles()?.sumOf { dirSize(it) } ?: 0
        } else {
            file.length()
        }
    }
}
