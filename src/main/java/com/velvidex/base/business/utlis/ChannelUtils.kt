/*
 * Works out the app's channel string and market name. getChannel tries six sources in a fixed
 * order and returns the first non-blank value, or "ALIYUN_MAN_CHANNEL" if none is set. The
 * isMarket checks are true only in a market flavor, and only when the lowercased channel contains
 * the market's name. getMarketChannel maps the first such match to a market name. Nothing is
 * cached, so each check runs getChannel again.
 */
package com.velvidex.base.business.utlis

import android.content.Context
import android.content.pm.ApplicationInfo
import com.bytedance.hume.readapk.HumeSDK
import com.kwai.monitor.payload.TurboHelper
import com.leon.channel.reader.ChannelReader
import com.meituan.android.walle.WalleChannelReader
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.library.tool.MStore
import java.io.File

/**
 * 渠道工具类
 */
object ChannelUtils {
    /**
     * 根据广点通获取渠道号
     */
    private fun getGDTChannel(context: Context): String {
        // Stays null if reading applicationInfo throws. The empty check below then leaves channel
        // as "".
        var sourceDir: String? = null
        try {
            val applicationInfo: ApplicationInfo = context.applicationInfo ?: return ""
            sourceDir = applicationInfo.sourceDir
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        var channel = ""
        if (!sourceDir.isNullOrEmpty()) {
            val apkFile = File(sourceDir)
            // The V2 signature block is tried first and V1 is the fallback. If both return null,
            // the result is "".
            var reader: String? = ChannelReader.getChannelByV2(apkFile)
            if (reader == null) {
                reader = ChannelReader.getChannelByV1(apkFile)
            }
            if (reader != null) {
                channel = reader
            }
        }

        return channel
    }

    /**
     * 获取渠道的顺序:
     * 1. 本地设置的渠道
     * 2. Turbo打包渠道
     * 3. gdt
     * 4. Hume打包渠道
     * 5. Walle打包渠道
     * 6. 默认渠道
     */
    fun getChannel(): String {
        // A value stored locally overrides every channel packaged into the APK.
        val channel = MStore.getString(MStoreKey.KEY_CHANNEL_SET)
        if (channel.isNotBlank()) {
            return channel
        }

        // Turbo 渠道
        val turboChannel = TurboHelper.getChannel(BaseApp.instance) ?: ""
        if (turboChannel.isNotBlank()) {
            return turboChannel
        }

        // 广点通渠道
        val gdtChannel = getGDTChannel(BaseApp.instance)
        if (gdtChannel.isNotBlank()) {
            return gdtChannel
        }

        // Hume 渠道
        val humeChannel = HumeSDK.getChannel(BaseApp.instance) ?: ""
        if (humeChannel.isNotBlank()) {
            return humeChannel
        }

        // Walle打包渠道
        val walleChannel = WalleChannelReader.getChannel(BaseApp.instance, "") ?: ""
        if (walleChannel.isNotBlank()) {
            return walleChannel
        }

        // Returned only when all five sources above give a blank value.
        return "ALIYUN_MAN_CHANNEL"
    }

    /**
     * 获取市场渠道
     */
    fun getMarketChannel(): String {
        // The order decides overlaps: a channel such as "huawei_honor" gives "huawei".
        // isMarketOppo has no branch here, so an OPPO channel gives "ALIYUN_MAN_CHANNEL". Each
        // check calls getChannel again, so the full lookup can run up to four times.
        return when {
            isMarketHuaWei() -> {
                "huawei"
            }
            isMarketHonor() -> {
                "honor"
            }
            isMarketViVo() -> {
                "vivo"
            }
            isMarketXiaomi() -> {
                "xiaomi"
            }
            else -> {
                "ALIYUN_MAN_CHANNEL"
            }
        }
    }

    /**
     * 当前市场是荣耀
     */
    fun isMarketHonor(): Boolean {
        return if (FlavorUtils.isMarketApp()) {
            // Lowercasing makes the match case-insensitive, e.g. "HONOR_store" matches. Outside a
            // market flavor the result is false whatever the channel is.
            getChannel().lowercase().contains("honor")
        } else {
            false
        }
    }

    /**
     * 当前市场是华为
     */
    fun isMarketHuaWei(): Boolean {
        return if (FlavorUtils.isMarketApp()) {
            getChannel().lowercase().contains("huawei")
        } else {
            false
        }
    }

    /**
     * 当前市场是OPPO
     */
    fun isMarketOppo(): Boolean {
        return if (FlavorUtils.isMarketApp()) {
            getChannel().lowercase().contains("oppo")
        } else {
            false
        }
    }

    /**
     * 当前市场是ViVo
     */
    fun isMarketViVo(): Boolean {
        return if (FlavorUtils.isMarketApp()) {
            getChannel().lowercase().contains("vivo")
        } else {
            false
        }
    }

    /**
     * 当前市场是小米
     */
    fun isMarketXiaomi(): Boolean {
        return if (FlavorUtils.isMarketApp()) {
            getChannel().lowercase().contains("xiaomi")
        } else {
            false
        }
    }
}
