/*
 * Supplies BaseApp's app functions. Ad SDK setup goes to AdManager, login opens LoginActivity, and
 * the game page is AppActivity, started from the given activity.
 */
package com.velvidex.app

import android.app.Activity
import android.content.Intent
import com.velvidex.b.base.ad.AdManager
import com.velvidex.base.business.enter.after.login.LoginActivity
import com.velvidex.base.business.info.IAppFunc

class AppFuncImpl : IAppFunc {
    override fun initAdSdk() {
        AdManager.initAdSdk()
    }

    override fun openLoginActivity(activity: Activity) {
        LoginActivity.start(activity)
    }

    override fun openGameActivity(activity: Activity) {
        activity.startActivity(Intent(activity, AppActivity::class.java))
    }
}
