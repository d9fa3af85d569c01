/*
 * Application subclass that supplies BaseApp with this app's info, function and ad-info
 * implementations, creating a new object each time one is requested.
 */
package com.velvidex.app

import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.info.IAdInfo
import com.velvidex.base.business.info.IAppFunc
import com.velvidex.base.business.info.IAppInfo

class App : BaseApp() {
    override fun injectAppInfo(): IAppInfo = AppInfoImpl()

    override fun injectAppFunc(): IAppFunc = AppFuncImpl()

    override fun injectAdInfo(): IAdInfo = AdInfoImpl()
}
