// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: rewarded/full-screen video events.
package com.meltezo.adsdkgroup.callback;

import android.view.View;

public interface RewardVideoAdListener {
    void onAdShow();

    void onVideoComplete();

    void onReward();

    void onExtraReward();

    void onAdClick(View view);

    /**
     * Always the last event of a shown video; after onSkipped when it was closed before its end.
     */
    void onAdClose();

    void onSkipped();

    void onDownLoading(long current, long total);

    void onDownloadStart();

    void onDownloadFinished();

    void onInstalled();
}
