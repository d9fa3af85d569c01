/*
 * Receives calls from the game's JavaScript and turns them into native actions: opening browser
 * pages and activities, showing ads, vibrating, copying text, sending statistics events, logging
 * out or unregistering the user, and answering the game through NativeCallJs callbacks. Most entry
 * points first read GameHandler.gameActivity and return silently when it is null, then move UI
 * work onto that activity's main thread with runOnUiThread. G5 routes named functions through
 * callNative for synchronous string results and through handleJsCall for asynchronous actions.
 * G1710 exposes one method per action and forwards ad requests to an IAdShow chosen once from
 * GroupUtils. Shared state is the isShowIcon flag and the ad helpers held by each nested object.
 */
package com.velvidex.b.base.js.call

import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.widget.TextView
import com.meltezo.adsdkgroup.AdSDK
import com.meltezo.adsdkgroup.utils.Ui
import com.velvidex.b.base.AboutActivity
import com.velvidex.b.base.MParams
import com.velvidex.b.base.R
import com.velvidex.b.base.ad.base.g5.base.TipList
import com.velvidex.b.base.ad.group.G10AdShow
import com.velvidex.b.base.ad.group.G1AdShow
import com.velvidex.b.base.ad.group.G7AdShow
import com.velvidex.b.base.ad.group.IAdShow
import com.velvidex.b.base.ad.group.g5.G5AdShow
import com.velvidex.b.base.clip.CashResultActivity
import com.velvidex.b.base.clip.ClipVideoActivity
import com.velvidex.b.base.dialog.ReLoginDialog
import com.velvidex.b.base.dialog.UnRegisterConfirmDialog
import com.velvidex.b.base.js.JSConstant
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.tool.GsonHelper
import com.velvidex.b.base.tool.QQUtils
import com.velvidex.b.base.tool.RSA
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.business.browser.BrowserActivity
import com.velvidex.base.business.cache.AppCache
import com.velvidex.base.business.net.bean.UnregisterResult
import com.velvidex.base.business.net.request.MNet
import com.velvidex.base.business.url.MUrlGet
import com.velvidex.base.business.utlis.GroupUtils
import com.velvidex.base.business.wechat.WXPlatform
import com.velvidex.base.library.callback.MCallbackNet
import com.velvidex.base.library.tool.HSpannable
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.MToast
import com.velvidex.base.library.tool.MTool
import com.velvidex.base.library.tool.log.MLog
import com.velvidex.base.library.tool.stat.MStat
import com.velvidex.base.library.tool.stat.MStatNew
import com.velvidex.base.library.tool.stat.MStatOld
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object JsCallNative {

    private const val TAG = "JS_JSCallNative"
    /**
     * Starts as true in every process. Only G1710.isShowIcon changes it, and that method also
     * writes the new value to MStore under "isShowIcon". Nothing in this object reads the stored
     * value back.
     */
    private var isShowIcon = true

    /**
     * The statistics hit is sent even when there is no game activity. In that case the method
     * returns before AppCache.User.logout, so the user stays logged in.
     */
    fun logoutApp() {
        MStatNew.hitJsFunction("logoutApp[退出账户")
        val activity = GameHandler.gameActivity ?: return
        AppCache.User.logout()
        activity.finish()
    }

    /**
     * 复制文字
     * @param jsonObject: {"content":"游戏内容"}
     */
    fun copyText(jsonObject: JSONObject?) {
        try {
            MLog.d(TAG, "copyText[复制]：$jsonObject")
            // A null object, a missing key or blank content returns without copying and without
            // the toast. optString gives "" for a missing key, and the blank check catches that
            // case.
            jsonObject?.also {
                val content = it.optString("content")
                if (content.isNullOrBlank()) return
                MTool.copy(content)
                MToast.show("已复制到剪切板")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 震动
     *
     * @param json json 格式
     *
     * {"amplitude": [0,255,0,255,0], "duration":[30,20,20,10,0]}
     */
    fun deviceVibrate(json: String) {

        MLog.d(TAG, "deviceVibrate[震动]：$json")
        val activity = GameHandler.gameActivity ?: return
        // Parsing and the get calls are outside any try, so a malformed string or a missing key
        // throws JSONException to the caller.
        val vibratorObject = JSONObject(json)
        var durationArray: LongArray
        var amplitudeArray: IntArray
        if (GroupUtils.isG7()) {
            // G7 传入单个时长（秒）与单个强度
            val duration = vibratorObject.getDouble("duration")
            val amplitude = vibratorObject.getInt("amplitude")
            val durationList = ArrayList<Long>()
            val amplitudeList = ArrayList<Int>()
            // For example, a duration of 0.08 seconds becomes 80 ms, and the pattern is the single
            // pair [80] with [amplitude].
            durationList.add((duration * 1000f).toLong())
            amplitudeList.add(amplitude)
            durationArray = durationList.toLongArray()
            amplitudeArray = amplitudeList.toIntArray()
        } else {
            // Each array is copied element by element and sized from its own JSON array, so the
            // two lengths are not compared here. The documented example gives five duration and
            // amplitude pairs.
            val durationJsonArray = vibratorObject.getJSONArray("duration")
            val amplitudeJsonArray = vibratorObject.getJSONArray("amplitude")
            durationArray = LongArray(durationJsonArray.length())
            for (i in durationArray.indices) {
                durationArray[i] = durationJsonArray.getLong(i)
            }
            amplitudeArray = IntArray(amplitudeJsonArray.length())
            for (i in amplitudeArray.indices) {
                amplitudeArray[i] = amplitudeJsonArray.getInt(i)
            }
        }
        // The completion callback only logs the original json string.
        MTool.vibratePhone(activity, durationArray, amplitudeArray) {
            MLog.d(TAG, "deviceVibrate[震动结束]：$json")
        }
    }

    fun isShowIcon(): Boolean {
        return isShowIcon
    }

    fun setShowIcon(isShowIcon: Boolean) {
        this.isShowIcon = isShowIcon
    }

    /**
     * Both methods return silently without a game activity. openCashList hands the raw json string
     * to CashResultActivity.start without parsing it.
     */
    object Clip {

        fun clipVideo() {
            MLog.d(TAG, "录屏-假下载")
            val activity = GameHandler.gameActivity ?: return
            ClipVideoActivity.start(activity)
        }

        fun openCashList(json: String) {
            MLog.d(TAG, "录屏-假提现, $json")
            val activity = GameHandler.gameActivity ?: return
            CashResultActivity.start(activity, json)
        }
    }

    object G5 {

        /**
         * Created when G5 is first accessed and reused for every video and insert ad that
         * handleJsCall shows.
         */
        private val g5AdShow = G5AdShow()

        /**
         * Synchronous bridge: the returned string goes straight back to the caller. A null or
         * unknown function, "gameLoadOver" and any exception all give "". "getBlackBox" returns a
         * fixed JSON object literal.
         */
        fun callNative(function: String?, params: String?): String {
            try {
                MLog.d(TAG, "callNative= [function：$function] [params：$params] ")
                var result = ""
                function?.also {
                    when (it) {
                        "getBlackBox" -> result = "{\"blackBox\":\"\"}"
                        "gameLoadOver" -> params?.also {
                            // optInt yields 0 when hotUpdateTime is absent.
                            GameHandler.instance.onGameLoadOverAndStart(JSONObject(it).optInt("hotUpdateTime"))
                        }
                        "listDeviceInfo" -> {
                            // Takes the default parameter set from MParams, adds a fixed cityCode,
                            // and returns it serialized as the result.
                            val commentInfo: JSONObject = MParams.with().putDefault().params
                            commentInfo.put("cityCode", "33")
                            MLog.d(TAG, "G5-getCommentInfo：$commentInfo")
                            MStatNew.hitJsFunction("getCommentInfo", "$params")
                            result = commentInfo.toString()
                        }
                    }
                }
                return result
            } catch (e: Exception) {
                MLog.e(TAG, "Exception：$e")
                return ""
            }
        }

        /**
         * A params string that is not valid JSON throws here. It is parsed in handleJsCall(String,
         * String) before the try of the JSONObject overload is reached.
         */
        @Throws(JSONException::class)
        fun callNativeWithCallbackAsync(function: String?, params: String?) {
            MLog.d(TAG, "callNativeWithCallbackAsync= [function：$function] [params：$params] ")
            if (function == null || function.isBlank()) {
                MLog.e(TAG, "callNativeWithCallbackAsync function null")
                return
            }
            handleJsCall(function, params)
        }

        fun handleJsCall(function: String, jsonDataParams: String?) {
            // Null or blank params become an empty JSONObject. Through this path the handlers
            // below therefore always receive a non-null object and fall back to optX defaults.
            handleJsCall(function, if (jsonDataParams.isNullOrBlank()) JSONObject() else JSONObject(jsonDataParams))
        }


        /**
         * Dispatches one named action, and unknown names are ignored without a log. The try
         * surrounds the runOnUiThread call. When the caller is already on the main thread the
         * lambda runs at once inside it; otherwise it is posted and runs later.
         */
        fun handleJsCall(function: String, jsonObject: JSONObject?) {
            try {
                val activity = GameHandler.gameActivity ?: return
                activity.runOnUiThread {
                    MLog.d("JS-->Native function：$function params：$jsonObject")
                    when (function) {
                        "navigateOnlineService" -> {
                            // The query string is built from the app's keFuId, product, app name,
                            // the cached user id and the app version, and the page opens in
                            // BrowserActivity.
                            GameHandler.gameActivity?.let { activity ->
                                activity.runOnUiThread {
                                    val url = "https://support.example/chat.html?staffid=STAFF_ID&groupid=" +
                                            BaseApp.appInfo.keFuId() +
                                            "&product=" + BaseApp.appInfo.product() +
                                            "&productName=" + BaseApp.appInfo.appName() +
                                            "&userId=" + AppCache.User.getUserId() +
                                            "&appVersion=" + BaseApp.appInfo.appVersion()
                                    BrowserActivity.start(activity, url)
                                }
                            }
                        }
                        "navigatePrivacy" -> openPrivacy()
                        "navigateAgreement" -> openAgreement()
                        "gameLoadOver" -> jsonObject?.also {
                            GameHandler.instance.onGameLoadOverAndStart(it.optInt("hotUpdateTime"))
                        }
                        "tokenExpired" -> reLoginDialog()
                        "hideLoading" -> {
                            // Returns only from the runOnUiThread lambda, so the loading view is
                            // left as it is when the game activity has gone.
                            GameHandler.gameActivity ?: return@runOnUiThread
                            NativeCallJs.hideStartLoadingView()
                        }
                        "startVibrate" -> deviceVibrate("{\"duration\": [150], \"amplitude\": [200]}")
                        "startVibrateConfig" -> jsonObject?.also {
                            val config = it.optString("duration")
                            // The duration text is placed verbatim inside the brackets. For
                            // example, "100" gives [100] and "30,20" gives [30,20], while the
                            // amplitude list stays the single [200].
                            if (!config.isNullOrBlank()) deviceVibrate("{\"duration\": [$config], \"amplitude\": [200]}")
                        }
                        "callNativeVideo", "callNativeVideoWithEcpm" -> {
                            MStatNew.hitAdLoadStatistics(1, 0, "showVideoAD")
                            jsonObject?.also {
                                val origin = it.optString("origin")
                                val position = it.optInt("position")
                                val tipList = GsonHelper.toEntity(it.optString("toast"), TipList::class.java)
                                GameHandler.gameActivity?.let { activity ->
                                    activity.runOnUiThread {
                                        g5AdShow.showVideoAD(function, activity, origin, 0, AppCache.Group.data.adIds.rewardVideo,
                                                position, tipList)
                                    }
                                }
                            }
                        }
                        "copyStrToClipboard" -> copyText(jsonObject)
                        "hitPage" -> jsonObject?.also {
                            val pageName = it.optString("pageName")
                            MStatOld.hitGameLoading(pageName)
                        }
                        "hitClick" -> jsonObject?.also {
                            val elementPage = it.optString("elementPage")
                            val elementName = it.optString("elementName")
                            MStat.hit("AppClick")
                                    .put("element_page", elementPage)
                                    .put("element_name", elementName)
                                    .send()
                        }
                        "hitLevelPass" -> jsonObject?.also {
                            val level = it.optString("level")
                            val adCount = it.optString("adCount")
                            val mode = it.optString("mode")
                            MLog.d(TAG, "埋点LevelPass：level=$level adCount=$adCount mode=$mode")
                            MStat.hit("LevelPass")
                                    .put("element_page", "Level")
                                    .put("element_name", "Pass")
                                    .put("extend1", level)
                                    .put("extend2", adCount)
                                    .put("extend3", mode)
                                    .send()
                        }
                        "checkUpdate" -> MToast.show("当前已是最新版本")
                        "logout" -> logoutApp()
                        "alertInsertAd" -> {
                            // alertInsertAd and alertInsertAdNow differ only in the statistics
                            // label and the boolean passed to showInsertAd.
                            MStatNew.hitAdLoadStatistics(2, 0, "showInsert")
                            GameHandler.gameActivity?.let { activity ->
                                activity.runOnUiThread {
                                    g5AdShow.showInsertAd(activity, false)
                                }
                            }
                        }
                        "alertInsertAdNow" -> {
                            MStatNew.hitAdLoadStatistics(2, 0, "showInsertNow")
                            GameHandler.gameActivity?.let { activity ->
                                activity.runOnUiThread {
                                    g5AdShow.showInsertAd(activity, true)
                                }
                            }
                        }
                        "fakeVideo" -> Clip.clipVideo()
                        "fakeWithdraw" -> jsonObject?.also {
                            // nums defaults to 1, and to 1 again when its text is not an integer.
                            // amount defaults to 0. For example,
                            // {"nums":"3","amount":500,"random":[1,2]} gives 3, 500 and [1, 2],
                            // because the array's text "[1,2]" loses its brackets and is split on
                            // commas. A non-numeric entry becomes null.
                            val nums = if (it.has("nums")) it["nums"].toString().toIntOrNull() ?: 1 else 1
                            val amount = if (it.has("amount")) it["amount"].toString().toLongOrNull() ?: 0L else 0L
                            val random = if (it.has("random")) it["random"].toString()
                                    .removeSurrounding("[", "]").split(",").map { it.trim().toLongOrNull() }
                                    .toTypedArray() else null

                            // The parsed values are only logged, on the main dispatcher.
                            GlobalScope.launch(Dispatchers.Main) {
                                MLog.d(TAG, "fakeWithdraw：nums=$nums amount=$amount random=${random?.contentToString()} activity=$activity")
                            }
                        }
                        "cocosCrash" -> jsonObject?.also {
                            val exception = it.optString("exception")
                            val msg = it.optString("msg")
                            // Forwards the game's exception text and message to AdSDK.cosFailData.
                            AdSDK.cosFailData(exception, msg)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }

    object G1710 {

        /**
         * Chosen once, when G1710 is first accessed. The checks run in order: G1 gets G1AdShow, G5
         * gets null, so every jsGroup?. call becomes a no-op, G7 gets G7AdShow, and any other
         * group gets G10AdShow.
         */
        private var jsGroup: IAdShow? = when {
            GroupUtils.isG1() -> G1AdShow()
            GroupUtils.isG5() -> null
            GroupUtils.isG7() -> G7AdShow()
            else -> G10AdShow()
        }

        /**
         * Sends the default MParams set to the game's COCOSINITCALLBACK, records it, and only then
         * hides the start loading view.
         */
        fun getCommentInfo() {
            GameHandler.gameActivity ?: return
            val commentInfo: JSONObject = MParams.with().putDefault().params
            NativeCallJs.G1710.callJsFunction(JSConstant.COCOSINITCALLBACK, commentInfo.toString())
            MStatNew.hitJsFunction("getCommentInfo", "$commentInfo")
            NativeCallJs.hideStartLoadingView()
        }

        /**
         * 加QQ群
         * 1.复制群号到剪切板
         * 2.跳转到QQ会话界面
         */
        fun openChat() {
            // The QQ number is copied first. The join then goes through openNativeView, so this
            // path also reports success to OPENNATIVEVIEWCALLBACK.
            GameHandler.gameActivity ?: return
            MTool.copy(AppCache.Group.data.qq)
            openNativeView("{\"url\": \"ne://joinQQGroup\"}")
        }

        /**
         * 打开原生页面
         * 仅在游戏界面可使用。
         * @param json {"url": "ne://privacy"}
         */
        fun openNativeView(json: String) {
            MLog.d(TAG, "打开原生页面=$json")
            val activity = GameHandler.gameActivity ?: return
            // callSuccess follows the whole when, so an unknown url is logged and still reported
            // as success. Only an exception, such as unparseable json, reports an error.
            activity.runOnUiThread {
                try {
                    val data = JSONObject(json)
                    val url = data.optString("url")
                    when (url) {
                        "ne://agreement" -> {
                            MLog.d("openNativeView：用户协议")
                            // The agreement and privacy pages open on BaseApp.topActivity, not on
                            // the game activity.
                            BrowserActivity.start(BaseApp.topActivity, MUrlGet.userAgreementUrl())
                        }
                        "ne://privacy" -> {
                            MLog.d("openNativeView：隐私政策")
                            BrowserActivity.start(BaseApp.topActivity, MUrlGet.userPrivacyUrl())
                        }
                        "ne://about" -> {
                            MLog.d("openNativeView：关于")
                            openAbout()
                        }
                        "ne://write_off" -> {
                            // Success is reported as soon as the confirmation dialog is shown.
                            // Confirming dismisses the dialog and starts unRegist; no other button
                            // is handled here.
                            GameHandler.gameActivity?.let { activity ->
                                activity.runOnUiThread {
                                    MLog.d("openNativeView：注销账户确认弹窗")
                                    UnRegisterConfirmDialog(activity)
                                        .setListener(object : UnRegisterConfirmDialog.OnUnregisterListener {
                                            override fun onUnregister(dialog: UnRegisterConfirmDialog?) {
                                                dialog?.dismiss()
                                                MLog.d("openNativeView：注销账户")
                                                unRegist()
                                            }
                                        }).show()
                                }
                            }
                        }
                        "ne://joinQQGroup" -> {
                            MLog.d("openNativeView：加QQ群")
                            GameHandler.gameActivity?.let { activity ->
                                val qqAndroidKey = AppCache.Group.data.qqAndroidKey
                                val qq = AppCache.Group.data.qq
                                QQUtils.joinQQGroup(activity, qqAndroidKey, qq)
                            }
                        }
                        "ne://go_kefu_h5" -> {
                            MLog.d("openNativeView：客服h5")
                            // The json argument of openKefu is not used, so null is passed.
                            openKefu(null)
                        }
                        else -> MLog.e("！！！非预定义case：$url")
                    }
                    NativeCallJs.G1710.callSuccess(JSConstant.OPENNATIVEVIEWCALLBACK)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NativeCallJs.G1710.callError(JSConstant.OPENNATIVEVIEWCALLBACK)
                }
            }
        }

        fun checkVersion() {
            GameHandler.gameActivity ?: return
            MToast.show("当前已是最新版本")
        }

        /**
         * Success means only that the login activity was started without throwing, not that the
         * login finished.
         */
        fun loginWeChat() {
            MLog.d(TAG, "loginWeChat：微信登录")
            val activity = GameHandler.gameActivity ?: return
            activity.runOnUiThread {
                try {
                    BaseApp.appFunc.openLoginActivity(activity)
                    NativeCallJs.G1710.callSuccess(JSConstant.WECHARTLOGINCALLBACK)
                } catch (e: Exception) {
                    NativeCallJs.G1710.callError(JSConstant.WECHARTLOGINCALLBACK)
                }
            }
        }

        /**
         * Needs a game activity. A blank machId or packageId returns with no callback at all.
         */
        fun callNativeWechatPay(json: String) {
            MLog.d(TAG, "wxOpenBusinessView：微信确认收款")
            MLog.d(TAG, "wxOpenBusinessView：json==$json")
            val activity = GameHandler.gameActivity ?: return
            activity.runOnUiThread {
                try {
                    val data = JSONObject(json)
                    val machId = data.optString("machId")
                    val packageId = data.optString("packageId")
                    val serOrderId = data.optString("serOrderId")
                    if (machId.isNullOrBlank() || packageId.isNullOrBlank()) {
                        return@runOnUiThread
                    }
                    // URLEncoder with UTF-8 turns, for example, a space into "+" and "&" into
                    // "%26".
                    val encodedMachId = URLEncoder.encode(machId, "UTF-8")
                    val encodedPackageId = URLEncoder.encode(packageId, "UTF-8")
                    // serOrderId is stored in MStore, even when blank, before the business view is
                    // opened.
                    MStore.putString(WXPlatform.SER_ORDER_ID, serOrderId, 30)
                    val result: Boolean? = WXPlatform.instance()?.wxOpenBusinessView(encodedMachId, encodedPackageId)
                    // Only an explicit false reports an error. A null result, when there is no
                    // platform instance, and a true result send no callback from here: the game
                    // page answers when WeChat comes back.
                    if (result != null && !result) {
                        NativeCallJs.G1710.callError(JSConstant.WECHAT_BUSINESS_CALL_BACK)
                    }
                } catch (e: Exception) {
                    NativeCallJs.G1710.callError(JSConstant.WECHAT_BUSINESS_CALL_BACK)
                }
            }
        }

        /**
         * Unlike the other ad methods, this one needs no game activity and does not switch
         * threads. The statistics hit is counted even in G5, where jsGroup is null.
         */
        fun showScreenAds(json: String) {
            MStatNew.hitAdLoadStatistics(2, 0, "showScreenAds")
            jsGroup?.showScreenAds(json)
        }

        fun showFullScreenAds(json: String) {
            MLog.d(TAG, "showFullScreenAds：$json")
            val activity = GameHandler.gameActivity ?: return
            activity.runOnUiThread {
                MLog.d(TAG, "playFullVideo 全屏激励视频广告：$json")
                jsGroup?.showFullScreenAds(json)
            }
        }

        /**
         * The statistics hit and the ad request both run on the main thread, and only when a game
         * activity exists.
         */
        fun showVideoAD(json: String) {
            MLog.d(TAG, "showVideoAD：$json")
            val activity = GameHandler.gameActivity ?: return
            activity.runOnUiThread {
                MStatNew.hitAdLoadStatistics(1, 0, "showVideoAD")
                jsGroup?.showVideoAD(json)
            }
        }

        /**
         * Any parse failure is logged and the start is skipped. A missing hotUpdateTime passes 0.
         */
        fun gameLoadOver(json: String) {
            MLog.d(TAG, "游戏加载完成：$json")
            try {
                GameHandler.instance.onGameLoadOverAndStart(JSONObject(json).optInt("hotUpdateTime"))
            } catch (e: Exception) {
                MLog.e("异常：${e.message}")
            }
        }

        fun openKefu(json: String?) {
            val activity = GameHandler.gameActivity ?: return
            activity.runOnUiThread {
                MStatNew.hitJsFunction("openKefu[客服]")
                MLog.d(TAG, "openKefu[客服]")
                BrowserActivity.start(activity, MUrlGet.keFuUrl())
            }
        }

        fun openAbout() {
            val activity = GameHandler.gameActivity ?: return
            activity.runOnUiThread {
                MLog.d(TAG, "openAbout[打开关于页]")
                AboutActivity.start(activity)
            }
        }

        /**
         * A blank url returns with no callback. hideNavBar equal to 1 hides the navigation bar;
         * any other value, including a missing key, which optInt reads as 0, keeps it.
         */
        fun openWebView(json: String) {
            MLog.d(TAG, "openWebView：打开h5页面=$json")
            val activity = GameHandler.gameActivity ?: return
            activity.runOnUiThread {
                try {
                    val data = JSONObject(json)
                    val newUrl = data.optString("url")
                    if (newUrl.isNullOrBlank()) {
                        return@runOnUiThread
                    }
                    val hideNavBar = data.optInt("hideNavBar")
                    BrowserActivity.start(BaseApp.topActivity, newUrl, hideNavBar == 1)
                    NativeCallJs.G1710.callSuccess(JSConstant.OPENWEBVIEWCALLBACK)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NativeCallJs.G1710.callError(JSConstant.OPENWEBVIEWCALLBACK)
                }
            }
        }

        fun businessMethod(json: String) {
            MLog.d(TAG, "businessMethod：$json")
            val activity = GameHandler.gameActivity ?: return
            activity.runOnUiThread {
                try {
                    // "parameter" is read with getJSONObject before the function check. A call
                    // without that object throws, is printed and runs nothing.
                    val data = JSONObject(json)
                    val function = data.optString("function")
                    val parameter = data.getJSONObject("parameter")
                    if (function.isNullOrBlank()) {
                        return@runOnUiThread
                    }
                    manageFunction(function, parameter)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * 注销用户
         */
        fun unRegist() {
            // The statistics hit is sent before the request. On success the user is logged out
            // only if a game activity still exists. On failure a toast shows the server code and
            // message, and the user stays logged in.
            MStatNew.hitJsFunction("unRegist[注销账户")
            MNet.unregister(object : MCallbackNet<UnregisterResult> {
                override fun onSuccess(result: UnregisterResult) {
                    MStatNew.hitJsFunction("unRegist[注销账户成功")
                    val activity = GameHandler.gameActivity ?: return
                    AppCache.User.logout()
                    MToast.show("注销成功")
                    activity.finish()

                }

                override fun onFailed(code: Int, msg: String) {
                    MToast.show("注销失败 $code $msg")
                    MStatNew.hitJsFunction("unRegist[注销账户失败] $code $msg")
                }
            })
        }

        fun isShowIcon(json: String) {
            MLog.d(TAG, "录屏-是否显示icon, $json")
            try {
                // A missing isShow throws and leaves the flag unchanged. getString turns a JSON
                // boolean true into "true", so both true and "true" enable the icon, and every
                // other value disables it.
                val isShow = JSONObject(json).getString("isShow")
                JsCallNative.setShowIcon("true" == isShow)
                MStore.putBoolean("isShowIcon", JsCallNative.isShowIcon())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * A missing paramJson object throws and sends nothing, and an empty event returns.
         * "WebPageView" becomes a page-loading hit, and every other event name is sent as
         * AppClick, whatever the name is.
         */
        fun sensorHit(json: String) {
            MLog.d(TAG, "sensorHit：$json")
            GameHandler.gameActivity ?: return
            MLog.d(TAG, "sensorHit[埋点]：$json")
            try {
                val obj = JSONObject(json)
                val event: String = obj.optString("event")
                val paramJson: JSONObject = obj.getJSONObject("paramJson")
                if (TextUtils.isEmpty(event)) {
                    return
                }
                if ("WebPageView" == event) {
                    val page_name = paramJson.optString("page_name")
                    val element_uri = paramJson.optString("element_uri")
                    MStatOld.hitGameLoading(page_name, element_uri)
                } else {
                    val page_name = paramJson.optString("page_name")
                    val element_uri = paramJson.optString("element_uri")
                    val element_page = paramJson.optString("element_page")
                    val element_name = paramJson.optString("element_name")
                    MStat.hit("AppClick")
                            .put("page_name", page_name)
                            .put("element_page", element_page)
                            .put("element_name", element_name)
                            .put("element_uri", element_uri)
                            .send()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun cocosLog(json: String) {
            try {
                val obj = JSONObject(json)
                // "info" is required even though its value is unused. Without it the call throws
                // before details are read, so nothing reaches AdSDK.
                obj.getString("info")
                val details = obj.getString("details")
                AdSDK.cosFailData("", details)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 用公钥加密 data 后以 Base64 回传给游戏
         */
        fun rsaService(json: String) {
            // The bytes of "data" are encrypted with the embedded public key and Base64-encoded in
            // URL-safe form without line breaks. Any failure sends "" instead, so the game gets a
            // reply on COCOSRSACALLBACK whenever a game activity exists.
            val activity = GameHandler.gameActivity ?: return
            activity.runOnUiThread {
                MLog.d(TAG, "cocos获取校验字符")
                val base64 = try {
                    val obj = JSONObject(json)
                    val data = obj.getString("data")
                    val bytes = data.toByteArray()
                    Base64.encodeToString(RSA.encryptByPublicKey(bytes,
                            "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAMQAooIXEH1Ot3XjE6CHRrsr0xUg068Bpu1kg3YhaHmrPXa4y+TR8c9he72KZeccDwxhb2nsm+HF5rnXv0omPkkCAwEAAQ=="),
                            Base64.NO_WRAP or Base64.URL_SAFE)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                NativeCallJs.G1710.callJsFunction(JSConstant.COCOSRSACALLBACK, base64)
            }
        }

        private fun manageFunction(function: String?, parameter: JSONObject?) {
            function?.also {
                // Unknown function names are ignored. "showToast" shows "" when content is
                // missing.
                when (it) {
                    "showToast" -> {
                        val content = parameter?.optString("content") ?: ""
                        MToast.show(content)
                    }
                    "showToastObject" -> showToast(parameter)
                    "cosFailData" -> {
                        // Reads the keys "ex" and "eMsg", which are not the "exception" and "msg"
                        // keys that G5's cocosCrash reads.
                        val exception = parameter?.optString("ex")
                        val msg = parameter?.optString("eMsg")
                        AdSDK.cosFailData(exception, msg)
                    }
                    "vibrate" -> {
                        // A null parameter makes both values null, and the check below skips that
                        // case as well.
                        val duration: Int? = parameter?.optInt("duration")
                        val amplitude: Int? = parameter?.optInt("amplitude")

                        // optInt returns 0 for a missing key, so a request without a duration is
                        // ignored, and a missing amplitude becomes 0. For example, duration 80
                        // with amplitude 120 builds {"duration": [80], "amplitude": [120]}, or in
                        // G7, which takes one value in seconds, {"duration": 0.08, "amplitude": 120}.
                        if (duration != null && duration > 0) {
                            val vibrationStr = if (GroupUtils.isG7()) {
                                "{\"duration\": ${duration / 1000.0}, \"amplitude\": $amplitude}"
                            } else "{\"duration\": [$duration], \"amplitude\": [$amplitude]}"
                            deviceVibrate(vibrationStr)
                        }
                    }
                }
            }
        }

        /**
         * The custom toast view is built and shown only inside styles?.also, so a parameter
         * without a "styles" array shows nothing. For example, content "Win 5" with the style
         * {"start":4,"end":5,"color":"#ff0000"} colors the range from 4 to 5 in red. An
         * unparseable color makes Color.parseColor throw; the Throwable catch turns that into a
         * statistics hit and no toast.
         */
        fun showToast(parameter: JSONObject?) {
            MLog.d(TAG, "showToast：$parameter")
            try {
                val content = parameter?.optString("content")
                // A missing color, or a missing parameter, gives "#ffffff".
                val color = parameter?.optString("color", "#ffffff") ?: "#ffffff"
                val title = parameter?.optString("title")
                val styles = parameter?.optJSONArray("styles")

                val span = HSpannable.with(content)
                styles?.also {
                    for (i in 0 until it.length()) {
                        val style = it.getJSONObject(i)
                        val start = style.optInt("start")
                        val end = style.optInt("end")
                        val colorStr = style.optString("color")
                        span.color(Color.parseColor(colorStr), start, end)
                    }
                    val toastView = LayoutInflater.from(BaseApp.instance).inflate(R.layout.toast_view, null)
                    val titleText = toastView.findViewById<TextView>(R.id.tv_title_toast)
                    val contentText = toastView.findViewById<TextView>(R.id.tv_content)
                    // The title view is passed to Ui.show and filled only when the title is
                    // non-blank.
                    title?.also { title ->
                        if (!title.isBlank()) {
                            Ui.show(titleText)
                            titleText.text = title
                        }
                    }
                    contentText.setTextColor(Color.parseColor(color))
                    contentText.text = span.toSpannable()
                    MToast.showView(toastView)
                }
            } catch (e: Throwable) {
                MStatNew.hitJsFunction("showToast异常 Throwable：${e.message}")
            }
        }
    }

    /**
     * Opens the privacy page on the game activity. G5 reaches it through navigatePrivacy.
     */
    fun openPrivacy() {
        val activity = GameHandler.gameActivity ?: return
        activity.runOnUiThread {
            MLog.d(TAG, "openPrivacy[打开隐私政策]")
            BrowserActivity.start(activity, MUrlGet.userPrivacyUrl())
        }
    }


    /**
     * Opens the agreement page on the game activity. G5 reaches it through navigateAgreement.
     */
    fun openAgreement() {
        val activity = GameHandler.gameActivity ?: return
        activity.runOnUiThread {
            MLog.d(TAG, "openAgreement[打开用户协议]")
            BrowserActivity.start(activity, MUrlGet.userAgreementUrl())
        }
    }

    fun reLoginDialog() {
        val activity = GameHandler.gameActivity ?: return
        activity.runOnUiThread {
            // Every listener method only dismisses the dialog and logs. No login request is made
            // from here.
            ReLoginDialog(activity).setListener(object : ReLoginDialog.OnLoginListener {
                override fun login(dialog: ReLoginDialog?) {
                    dialog?.dismiss()
                    MLog.d(TAG, "reLoginDialog：重新登录")
                }

                override fun callInitCocos(dialog: ReLoginDialog?) {
                    dialog?.dismiss()
                    MLog.d(TAG, "reLoginDialog：关闭窗口，info")
                }

                override fun cancel(dialog: ReLoginDialog?) {
                    dialog?.dismiss()
                    MLog.d(TAG, "reLoginDialog：取消")
                }
            }).show()
        }
    }

}
