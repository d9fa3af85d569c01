// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: splash ad events.
package com.meltezo.adsdkgroup.callback;

public interface SplashAdListener {
    void onAdShow();

    void onAdClicked();

    void onAdTimeOver();

    void onAdSkip();

    void onError(String msg);
}
