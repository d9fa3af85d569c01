// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: ad loading. It asks
// no ad network; it answers from the request, on the main thread.
package com.meltezo.adsdkgroup.loader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.callback.AdCallBack;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;
import com.meltezo.adsdkgroup.model.splash.CAdSplashData;
import com.meltezo.adsdkgroup.model.video.CAdVideoData;

/**
 * A load fails before AdSDK.init or for a position id of 0 or less; otherwise it answers an ad for
 * that position with ecpm STAND_IN_ECPM, a new adid and hid "standin-&lt;adid&gt;". Videos have render
 * type 1; an insert ad with a parent view has AdSDK.getNativeRenderType(), without one 4
 * (interstitial).
 */
public class SdkAdLoader {

    public static final double STAND_IN_ECPM = 30.0;
    public static final int STAND_IN_AD_TYPE = 0;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int lastAdid = 0;

    public static void loadVideo(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData<?>> callBack) {
        if (refused(config, callBack, "video")) return;
        answer(new CAdVideoData<>(config, STAND_IN_AD_TYPE, 1, STAND_IN_ECPM, config.getHid()), callBack);
    }

    public static void loadFullScreenVideo(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdVideoData<?>> callBack) {
        if (refused(config, callBack, "fullScreenVideo")) return;
        answer(new CAdVideoData<>(config, STAND_IN_AD_TYPE, 1, STAND_IN_ECPM, config.getHid()), callBack);
    }

    public static void loadInsertAd(Activity activity, BaseAdRequestConfig config, AdCallBack<CAdData<?>> callBack) {
        if (refused(config, callBack, "insert")) return;
        int renderType = config.getParentView() != null ? AdSDK.getNativeRenderType() : 4;
        answer(new CAdData<>(config, STAND_IN_AD_TYPE, renderType, STAND_IN_ECPM, config.getHid()), callBack);
    }

    public static void loadSplash(Activity activity, int posId, boolean goldPostion, String adPage, int position,
                                  AdCallBack<CAdSplashData<?>> callBack) {
        BaseAdRequestConfig config = new BaseAdRequestConfig.Builder()
                .setRequestPosId(posId)
                .setGoldPostion(goldPostion)
                .setAdPage(adPage)
                .setPosition(position)
                .build();
        if (refused(config, callBack, "splash")) return;
        answer(new CAdSplashData<>(config, STAND_IN_AD_TYPE, 1, STAND_IN_ECPM, config.getHid()), callBack);
    }

    /**
     * Answers the failure and returns true when the request cannot be served; otherwise fills in
     * the answer's adid and hid.
     */
    private static <D> boolean refused(BaseAdRequestConfig config, final AdCallBack<D> callBack, String kind) {
        final String fail;
        if (AdSDK.instance().getApplication() == null) {
            fail = "广告SDK未初始化";
        } else if (config.getRequestPosId() <= 0) {
            fail = "广告位无效：" + config.getRequestPosId();
        } else {
            lastAdid++;
            config.setAnswer(lastAdid, "standin-" + lastAdid);
            AdSDK.instance().log("load " + kind + " posId=" + config.getPosId() + " page=" + config.getAdPage()
                    + " adid=" + lastAdid);
            return false;
        }
        AdSDK.instance().log("load " + kind + " failed: " + fail);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onAdFail(fail);
            }
        });
        return true;
    }

    private static <D> void answer(final D data, final AdCallBack<? super D> callBack) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onAdLoad(data);
            }
        });
    }
}
