/*
 * Wraps the WeChat open SDK so the app can start a WeChat login and open the merchant-transfer
 * business view. The first call to instance() creates the object, and its init creates the shared
 * IWXAPI from the configured app ID and registers it. Both request methods send through that
 * shared API and return false when it is missing or sendReq reports failure.
 */
package com.velvidex.base.business.wechat

import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.MToast

class WXPlatform {

    companion object {

        //微信分配的APP ID
        val APP_ID = BaseApp.appInfo.wxAppId()

        //微信登录state
        val STATE_LOGIN = BaseApp.appInfo.applicationId() + ".wx.login"

        //订单业务类型
        const val BUSINESS_TYPE = "requestMerchantTransfer"

        //单号对应的key
        const val SER_ORDER_ID = "serOrderId"

        private var instance: WXPlatform? = null
        /**
         * Creates the object on the first call and returns the same one on every later call.
         */
        fun instance(): WXPlatform {
            if (null == instance)
                instance = WXPlatform()
            return instance!!
        }

        /**
         * Held in the companion so all instances share one API object, and init only creates it
         * while this is still null.
         */
        private var wxApi: IWXAPI? = null
    }

    init {
        if (null == wxApi) {
            // The third argument turns on the SDK's app signature check.
            wxApi = WXAPIFactory.createWXAPI(BaseApp.instance, APP_ID, true)
            wxApi?.registerApp(APP_ID)
        }
    }

    fun wxApi(): IWXAPI? = wxApi

    /**
     * 微信登录
     */
    fun wxLogin(): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = STATE_LOGIN
        return wxApi?.sendReq(req) ?: false
    }

    /**
     * 打开微信商家转账界面
     */
    fun wxOpenBusinessView(machId: String, packageId: String): Boolean {
        // Gives the SDK level the installed client supports, or null when wxApi is null.
        val devApi = wxApi?.getWXAppSupportAPI()
        if (null != devApi) {
            // 微信客户端支持该业务的最低SDK版本
            if (devApi >= Build.OPEN_BUSINESS_VIEW_SDK_INT) {
                val req = WXOpenBusinessView.Req()
                req.businessType = BUSINESS_TYPE
                // For example, machId "M1" and packageId "P" give "mchId=M1&appId=" + APP_ID +
                // "&package=P". Values are joined as they are, with no URL encoding.
                req.query = "mchId=" + machId + "&appId=" + APP_ID + "&package=" + packageId
                return wxApi?.sendReq(req) ?: false
            }
            // The toast appears only when the client is too old. A missing API returns false
            // without any message.
            MToast.show("请升级微信版本后重试")
            return false
        } else {
            return false
        }
    }
}
