package com.velvidex.app

import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.velvidex.b.base.js.JSConstant
import com.velvidex.b.base.js.base.GameHandler
import com.velvidex.b.base.js.base.IBridge
import com.velvidex.base.library.tool.log.MLog
import org.cocos2dx.lib.Cocos2dxActivity
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge

/**
 * 游戏页面：承载 Cocos 引擎，并作为原生与游戏脚本之间的桥
 */
class AppActivity : Cocos2dxActivity(), IBridge {

    private val tag = "AppActivity"

    // 盖在引擎视图之上的容器，广告渲染在这里
    private lateinit var container: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        container = FrameLayout(this)
        addContentView(
            container, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        GameHandler.instance.init(this, this)
    }

    /**
     * 交给引擎执行 cc.NativeUtils.function('jsonData')；引擎要求在 GL 线程执行脚本
     */
    override fun nativeCallJsFunction(function: String?, jsonData: String?) {
        val script = "${JSConstant.COCOS_NATIVE}$function('${jsonData ?: ""}')"
        MLog.d(tag, "nativeCallJsFunction：$script")
        runOnGLThread {
            Cocos2dxJavascriptJavaBridge.evalString(script)
        }
    }

    override fun getContainer(): ViewGroup? = container
}
