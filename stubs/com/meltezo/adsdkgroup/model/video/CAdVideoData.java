// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: a loaded rewarded or
// full-screen video, played on the stand-in ad screen.
package com.meltezo.adsdkgroup.model.video;

import android.app.Activity;

import com.meltezo.adsdkgroup.AdSDK;
import com.meltezo.adsdkgroup.AdStandInActivity;
import com.meltezo.adsdkgroup.callback.RewardVideoAdListener;
import com.meltezo.adsdkgroup.config.BaseAdRequestConfig;
import com.meltezo.adsdkgroup.model.CAdData;

/**
 * Shown: onAdShow. After AdSDK.getVideoPlayMillis(): onVideoComplete and onReward. Closed:
 * onAdClose, preceded by onSkipped when closed before the end.
 */
public class CAdVideoData<T> extends CAdData<T> {

    private RewardVideoAdListener rewardAdListener;
    private boolean completed;

    public CAdVideoData(BaseAdRequestConfig config, int adType, int renderType, double ecpm, T adEntity) {
        super(config, adType, renderType, ecpm, adEntity);
    }

    public void showAd(Activity activity) {
        AdStandInActivity.open(activity, this);
    }

    public RewardVideoAdListener getRewardAdListener() {
        return rewardAdListener;
    }

    public void setRewardAdListener(RewardVideoAdListener rewardAdListener) {
        this.rewardAdListener = rewardAdListener;
    }

    @Override
    public long standInPlayMillis() {
        return AdSDK.getVideoPlayMillis();
    }

    @Override
    public String standInName() {
        return "视频广告";
    }

    @Override
    public void onStandInShow() {
        AdSDK.countShown();
        AdSDK.instance().log("show " + standInName() + " posId=" + getConfig().getPosId());
        if (rewardAdListener != null) rewardAdListener.onAdShow();
    }

    @Override
    public void onStandInPlayEnd() {
        completed = true;
        if (rewardAdListener != null) {
            rewardAdListener.onVideoComplete();
            rewardAdListener.onReward();
        }
    }

    @Override
    public void onStandInClose() {
        if (rewardAdListener == null) return;
        if (!completed) rewardAdListener.onSkipped();
        rewardAdListener.onAdClose();
    }
}
