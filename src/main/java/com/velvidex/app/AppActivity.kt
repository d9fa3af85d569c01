/*
 * Game page that hosts the Cocos engine and connects it with native code. Native results reach the
 * game script through nativeCallJsFunction, which runs the built script on the GL thread. Ads draw
 * into the full-screen overlay returned by getContainer. While the page exists, it also receives
 * WeChat responses and passes business-transfer results on to the script.
 */
package com.velvidex.app

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.velvidex.b.base.MParams
import com.velvidex.b.base.R as BaseR
import com.velvidex.b.base.js.JSConstant
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.js.base.IBridge
import com.velvidex.b.base.js.call.NativeCallJs
import com.velvidex.base.business.wechat.WXPlatform
import com.velvidex.base.business.wechat.wxapi.WXAPICallBack
import com.velvidex.base.business.wechat.wxapi.WXEntryActivity
import com.velvidex.base.library.tool.MStore
import com.velvidex.base.library.tool.log.MLog
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge

/**
 * 游戏页面：承载 Cocos 引擎，并作为原生与游戏脚本之间的桥
 */
class AppActivity : Cocos2dxActivity(), IBridge, WXAPICallBack {

    private val tag = "AppActivity"

    // 盖在引擎视图之上的容器，广告渲染在这里
    private lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The overlay is added after super.onCreate so it sits above the engine views. It must
        // exist before GameHandler.init, because getContainer reads it.
        container = FrameLayout(this)
        addContentView(
            container, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        GameHandler.instance.init(this, this)
        WXEntryActivity.add(this)
    }

    override fun onDestroy() {
        // Undoes the WXEntryActivity.add from onCreate before the page is destroyed.
        WXEntryActivity.remove(this)
        super.onDestroy()
    }

    /**
     * 微信商家转账的结果：连同 callNativeWechatPay 存下的单号告诉游戏
     */
    override fun onResp(resp: BaseResp?) {
        // Only ERR_OK counts as success; a cancel or any other code reports error.
        if (resp !is WXOpenBusinessView.Resp) return
        val result = if (resp.errCode == BaseResp.ErrCode.ERR_OK) "success" else "error"
        val data = MParams.with().put("result", result)
            .put(WXPlatform.SER_ORDER_ID, MStore.getString(WXPlatform.SER_ORDER_ID)).params
        NativeCallJs.G1710.callJsFunction(JSConstant.WECHAT_BUSINESS_CALL_BACK, data.toString())
    }

    /**
     * 交给引擎执行 cc.NativeUtils.function('jsonData')；引擎要求在 GL 线程执行脚本
     */
    override fun nativeCallJsFunction(function: String?, jsonData: String?) {
        // Example: function onPay with jsonData {"a":1} gives COCOS_NATIVE followed by
        // onPay('{"a":1}'). A null jsonData becomes '', while a null function is written as the
        // text null.
        val script = "${JSConstant.COCOS_NATIVE}$function('${jsonData ?: ""}')"
        MLog.d(tag, "nativeCallJsFunction：$script")
        runOnGLThread {
            Cocos2dxJavascriptJavaBridge.evalString(script)
        }
    }

    /**
     * 插屏广告卡片（ad_container，默认隐藏）先放进容器：AdImage 渲染前就要找到它的视图，委托再填充并显示
     */
    override fun getContainer(): ViewGroup? = container.apply {
        // The card is inflated into the overlay only when it is absent, so repeated calls reuse
        // one card. After an ad's onDestroy removes the card, the next call inflates a fresh one.
        if (findViewById<View>(BaseR.id.ad_container) == null) layoutInflater.inflate(BaseR.layout.ad_container, this)
    }
}
