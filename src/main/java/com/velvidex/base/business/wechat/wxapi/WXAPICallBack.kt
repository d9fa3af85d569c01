package com.velvidex.base.business.wechat.wxapi

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 微信回调，由 WXEntryActivity 分发；每个方法都有空实现，只需重写关心的回调
 */
interface WXAPICallBack {
    /**
     * 微信授权成功
     * @param code 授权 code
     */
    fun onSuccess(code: String?) {}

    /**
     * 微信授权失败
     */
    fun onFailed() {}

    /**
     * 用户取消
     */
    fun onCancel() {}

    fun onReq(req: BaseReq?) {}

    fun onResp(resp: BaseResp?) {}
}
