/*
 * Builds the agreement, privacy and customer-service page addresses on the h5 subdomain of
 * NetHost's current host suffix. Every call rebuilds the string, so the addresses follow any host
 * switch. For example, the agreement takes the form h5.<suffix>/agreement/<product>/user.html.
 */
package com.velvidex.base.business.url

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.base.net.request.NetHost
import com.velvidex.base.business.cache.AppCache

/**
 * 应用内网页地址（协议、隐私、客服），都在应用自己的域名下。
 */
object MUrlGet {

    private fun hostH5() = "https://h5.${NetHost.getCurrentHostSuffix()}"

    /** 用户协议 */
    fun userAgreementUrl() = "${hostH5()}/agreement/${BaseApp.appInfo.product()}/user.html"

    /** 隐私政策 */
    fun userPrivacyUrl() = "${hostH5()}/agreement/${BaseApp.appInfo.product()}/privacy.html"

    /** 客服 */
    fun keFuUrl() = "${hostH5()}/kefu?kefuId=${BaseApp.appInfo.keFuId()}" +
            "&product=${BaseApp.appInfo.product()}&userId=${AppCache.User.getUserId()}"
}
