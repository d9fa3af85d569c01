/*
 * Builds the base URLs for network calls from one fixed host suffix. The bp-api and user hosts
 * switch to staging addresses when the offline switch is on; the sAPI and stat hosts ignore it.
 * The switch is read from MStore once and then cached, so changing the stored key only takes
 * effect after a restart. serverPrefix is recomputed on each read from the group and the product.
 */
package com.velvidex.base.business.base.net.request

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.store.MStoreKey
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.library.tool.MStore

object NetHost {

    private const val CURRENT_HOST_SUFFIX = "service.example"
    fun getCurrentHostSuffix() = CURRENT_HOST_SUFFIX


    private var HOST_BP_API_OFFLINE = "http://bp-api.staging.example"
    private var HOST_USER_OFFLINE = "http://user-test.staging.example"

    /**
     * The first access falls back to the debug flag, so BaseApp.appInfo must already be injected.
     */
    private val offlineSwitch by lazy { MStore.getBoolean(MStoreKey.KEY_NET_SWITCH, BaseApp.isDebug()) }
    fun isOffline() = offlineSwitch

    val serverPrefix: String get() {
        // Groups are checked in order G1, G5, G7, G10 and the first match wins; with no match the
        // prefix is empty. In G5, product "abc" gives "/shua-abc", while "dfytl" maps to
        // "/shua-hhytl".
        return if (GroupUtils.isG1()) {
            //group1接口域名需要区分产品，在前面加对应产品前缀
            "/bubuduo-" + BaseApp.appInfo.product()
        } else if (GroupUtils.isG5()) {
            if (BaseApp.appInfo.product() == "dfytl") "/shua-hhytl" else "/shua-${BaseApp.appInfo.product()}"
        } else if (GroupUtils.isG7()) {
            "/g7-${BaseApp.appInfo.product()}"
        } else if (GroupUtils.isG10()) {
            "/g10-${BaseApp.appInfo.product()}"
        } else {
            ""
        }
    }

    fun hostSAPI() = "https://sapi.$CURRENT_HOST_SUFFIX"
    fun hostBpApi() = if (isOffline()) HOST_BP_API_OFFLINE else "https://bp-api.$CURRENT_HOST_SUFFIX"
    fun hostUser() = if (isOffline()) HOST_USER_OFFLINE else "https://user.$CURRENT_HOST_SUFFIX"
    fun hostStat() = "https://dcs.$CURRENT_HOST_SUFFIX/data/v1?project=mvp"
}
