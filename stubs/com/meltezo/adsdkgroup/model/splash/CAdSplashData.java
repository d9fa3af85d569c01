// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: a loaded splash ad.
package com.meltezo.adsdkgroup.model.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.callback.SplashAdListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * renderSplash puts the splash into the container and reports onAdShow. It ends once: "跳过"
 * reports onAdSkip, a click on the splash onAdClicked, and after SPLASH_MILLIS onAdTimeOver.
 */
public class CAdSplashData<T> extends CAdData<T> {

    public static final long SPLASH_MILLIS = 5000L;

    private SplashAdListener splashAdListener;
    private boolean ended;

    private final Runnable timeOver = new Runnable() {
        @Override
        public void run() {
            if (end() && splashAdListener != null) splashAdListener.onAdTimeOver();
        }
    };

    public CAdSplashData(BaseAdRequestConfig config, int adType, int renderType, double ecpm, T adEntity) {
        super(config, adType, renderType, ecpm, adEntity);
    }

    public void setSplashAdListener(SplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    public void renderSplash(Activity activity, ViewGroup container) {
        if (container == null) {
            if (splashAdListener != null) splashAdListener.onError("splash container is null");
            return;
        }
        FrameLayout splash = new FrameLayout(activity);
        splash.setBackgroundColor(0xFF3F7FD0);

        TextView title = new TextView(activity);
        title.setText("开屏广告（替身）\n" + getDesc());
        title.setTextColor(Color.WHITE);
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        splash.addView(title, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView skip = new TextView(activity);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setTextSize(16);
        skip.setBackgroundColor(0x99000000);
        skip.setPadding(32, 16, 32, 16);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, 48, 48, 0);
        splash.addView(skip, skipParams);

        splash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (end() && splashAdListener != null) splashAdListener.onAdClicked();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (end() && splashAdListener != null) splashAdListener.onAdSkip();
            }
        });

        container.addView(splash, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdSDK.countShown();
        AdSDK.instance().log("show splash posId=" + getConfig().getPosId());
        if (splashAdListener != null) splashAdListener.onAdShow();
        mainHandler.postDelayed(timeOver, SPLASH_MILLIS);
    }

    /**
     * True the first time only.
     */
    private boolean end() {
        if (ended) return false;
        ended = true;
        mainHandler.removeCallbacks(timeOver);
        return true;
    }
}
