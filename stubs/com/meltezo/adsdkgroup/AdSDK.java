// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves. No ad network is
// reached: ads are answered locally and shown on AdStandInActivity.
package com.meltezo.adsdkgroup;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.meltezo.adsdkgroup.hit.UserProperty;

/**
 * Entry of the ad SDK. Loads fail until init() has run (see SdkAdLoader).
 *
 * Stand-in settings a run can change (static, kept for the whole process):
 * setExposureCap(int) - shown ads allowed before isCanExposure() turns false (default no cap);
 * setVideoPlayMillis(long) - play time of a video before it completes and rewards (default 15 s);
 * setNativeRenderType(int) - render type of an insert ad loaded into a parent view (default 1);
 * getShownCount() / resetShownCount() - the kept count of shown ads.
 */
public class AdSDK {

    private static final String TAG = "AdSDK";

    private static final AdSDK INSTANCE = new AdSDK();

    private static int exposureCap = Integer.MAX_VALUE;
    private static int shownCount = 0;
    private static long videoPlayMillis = 15000L;
    private static int nativeRenderType = 1;

    private Application application;
    private UserProperty userProperty;
    private boolean enableLog;

    private AdSDK() {
    }

    public static AdSDK instance() {
        return INSTANCE;
    }

    public void init(Application application, Context context, String accessKey, int appId,
                     String appName, boolean lockTwo, boolean mainProcess) {
        this.application = application;
        log("init appId=" + appId + " appName=" + appName + " lockTwo=" + lockTwo);
    }

    public Application getApplication() {
        return application;
    }

    public UserProperty getUserProperty() {
        return userProperty;
    }

    public void upDateUserProperty(UserProperty userProperty) {
        this.userProperty = userProperty;
        log("userProperty " + userProperty);
    }

    public void setKsAppId(String ksAppId) {
        log("ksAppId=" + ksAppId);
    }

    public void setGdtAppId(String gdtAppId) {
        log("gdtAppId=" + gdtAppId);
    }

    public void setTtAppId(String ttAppId, String ttAppName) {
        log("ttAppId=" + ttAppId);
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    /**
     * False once the kept count of shown ads has reached the cap.
     */
    public boolean isCanExposure() {
        return shownCount < exposureCap;
    }

    public String getSdkVersion() {
        return "standin-1.0";
    }

    /**
     * The game engine's crash data; the stand-in writes it to the log.
     */
    public static void cosFailData(String exception, String msg) {
        Log.e(TAG, "cosFailData exception=" + exception + " msg=" + msg);
    }

    public void log(String msg) {
        if (enableLog) {
            Log.d(TAG, msg);
        }
    }

    public static void setExposureCap(int cap) {
        exposureCap = cap;
    }

    public static int getShownCount() {
        return shownCount;
    }

    public static void resetShownCount() {
        shownCount = 0;
    }

    /**
     * Called when an ad is shown (exposure).
     */
    public static void countShown() {
        shownCount++;
    }

    public static void setVideoPlayMillis(long millis) {
        videoPlayMillis = millis;
    }

    public static long getVideoPlayMillis() {
        return videoPlayMillis;
    }

    public static void setNativeRenderType(int renderType) {
        nativeRenderType = renderType;
    }

    public static int getNativeRenderType() {
        return nativeRenderType;
    }
}
