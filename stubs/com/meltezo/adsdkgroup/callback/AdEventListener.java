// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: interstitial/native ad events.
package com.meltezo.adsdkgroup.callback;

import android.view.View;

public interface AdEventListener {
    void onApiClose();

    void onAdClose();

    void onAdTick(long millis);

    void onADStatusChanged();

    void onAdClick(View view);

    void onAdShow();

    void onRenderFail();

    void onAdCreativeClick();

    void onAdSkip();

    void timeOver();
}
