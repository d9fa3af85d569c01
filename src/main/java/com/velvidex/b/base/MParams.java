/*
 * Fluent builder around one org.json JSONObject that holds parameters for the game script. with()
 * starts an empty object, and each put adds or replaces one key and returns the same builder.
 * getParams hands back that live object, so later puts still change it. putDefault fills in the
 * standard app and user fields.
 */
package com.velvidex.b.base;

import com.velvidex.base.business.base.BaseApp;
import com.velvidex.base.business.cache.AppCache;
import com.velvidex.base.business.info.IAppInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交给游戏的 JSON 参数：MParams.with().put(k, v).put(...).getParams()
 * 每次 with() 都是一份新的参数。
 */
public class MParams {

    private final JSONObject params = new JSONObject();

    public static MParams with() {
        return new MParams();
    }

    /**
     * JSONObject.put replaces an existing key. It throws JSONException for a null key or for a NaN
     * or infinite number.
     */
    public MParams put(String key, Object value) throws JSONException {
        params.put(key, value);
        return this;
    }

    public JSONObject getParams() {
        return params;
    }

    /**
     * 游戏初始化所需的应用与用户信息
     */
    public MParams putDefault() throws JSONException {
        IAppInfo appInfo = BaseApp.Companion.getAppInfo();
        return put("userId", AppCache.User.INSTANCE.getUserId())
                .put("accessKey", AppCache.User.INSTANCE.getAccesskey())
                .put("isLogin", appInfo.isLogin())
                .put("appId", appInfo.appId())
                .put("pkgId", appInfo.pkgId())
                .put("product", appInfo.product())
                .put("appVersion", appInfo.appVersion())
                .put("channel", appInfo.channel())
                .put("os", appInfo.os())
                .put("oaid", appInfo.oaid())
                .put("androidId", appInfo.androidId())
                .put("group", appInfo.group())
                .put("isLockOne", appInfo.isLockOne())
                .put("isLockTwo", appInfo.isLockTwo());
    }
}
