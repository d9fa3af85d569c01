// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: a loaded ad
// (interstitial or native). The stand-in shows no "not interested" menu and no app download, so
// the dislike and download listeners are kept but never called.
package com.meltezo.adsdkgroup.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.AdStandInActivity;
import com.meltezo.adsdkgroup.callback.AdEventListener;
import com.meltezo.adsdkgroup.callback.DislikeListener;
import com.meltezo.adsdkgroup.callback.DownLoadListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * renderType: 1 native image, 2 draw, 3 template (all rendered by the app into its container),
 * 4 interstitial screen (renderScreen).
 */
public class CAdData<T> {

    private static final int AD_COLOR = 0xFF3F7FD0;

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final BaseAdRequestConfig config;
    private final int adType;
    private final int renderType;
    private final double ecpm;
    private T adEntity;
    private AdEventListener adEventListener;
    private DislikeListener dislikeListener;
    private DownLoadListener downLoadListener;

    public CAdData(BaseAdRequestConfig config, int adType, int renderType, double ecpm, T adEntity) {
        this.config = config;
        this.adType = adType;
        this.renderType = renderType;
        this.ecpm = ecpm;
        this.adEntity = adEntity;
    }

    public BaseAdRequestConfig getConfig() {
        return config;
    }

    public int getAdType() {
        return adType;
    }

    public int getRenderType() {
        return renderType;
    }

    public double getECPM() {
        return ecpm;
    }

    /**
     * Null once destroyed.
     */
    public T getAdEntity() {
        return adEntity;
    }

    public String getTitle() {
        return "替身广告";
    }

    public String getDesc() {
        return "广告位 " + config.getPosId() + " 的替身广告";
    }

    public Drawable getImage() {
        return new ColorDrawable(AD_COLOR);
    }

    /**
     * The view the SDK renders for draw and template ads.
     */
    public View getAdView(Context context) {
        TextView view = new TextView(context);
        view.setText(getTitle() + "\n" + getDesc());
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(AD_COLOR);
        view.setMinHeight(400);
        return view;
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    public void setDislikeListener(DislikeListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    /**
     * Shows the ad as an interstitial on the stand-in ad screen.
     */
    public void renderScreen(Activity activity) {
        AdStandInActivity.open(activity, this);
    }

    /**
     * A native ad rendered by the app: clicks on the given views are reported, and the ad counts
     * as shown (reported on the main thread, after the caller has set its listeners).
     */
    public void registerClickView(Activity activity, ViewGroup parent, List<View> clickViews, List<View> creativeViews) {
        final List<View> creative = creativeViews == null ? new ArrayList<View>() : creativeViews;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adEventListener == null) return;
                if (creative.contains(v)) adEventListener.onAdCreativeClick();
                adEventListener.onAdClick(v);
            }
        };
        List<View> all = new ArrayList<>(creative);
        if (clickViews != null) all.addAll(clickViews);
        for (View view : all) {
            if (view != null) view.setOnClickListener(click);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onStandInShow();
            }
        });
    }

    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        adEntity = null;
    }

    /**
     * The stand-in's ads hold no playback to resume.
     */
    public void resume() {
    }

    // ---- called by the stand-in ad screen (AdStandInActivity) ----

    /**
     * Play time on the stand-in ad screen before the ad completes; 0 for none.
     */
    public long standInPlayMillis() {
        return 0;
    }

    public String standInName() {
        return "插屏广告";
    }

    public void onStandInShow() {
        AdSDK.countShown();
        AdSDK.instance().log("show " + standInName() + " posId=" + config.getPosId());
        if (adEventListener != null) adEventListener.onAdShow();
    }

    public void onStandInPlayEnd() {
    }

    public void onStandInClose() {
        if (adEventListener != null) adEventListener.onAdClose();
    }
}
