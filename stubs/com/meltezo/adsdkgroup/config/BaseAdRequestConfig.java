// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: one ad request, and
// once answered the loaded ad's config (position id, ad id, hid).
package com.meltezo.adsdkgroup.config;

import android.view.ViewGroup;

public class BaseAdRequestConfig {
    private int requestPosId;
    private boolean goldPostion;
    private String adPage;
    private int position;
    private int adWidth;
    private int adHeight;
    private ViewGroup parentView;
    private int adid;
    private String hid;

    private BaseAdRequestConfig() {
    }

    public int getRequestPosId() {
        return requestPosId;
    }

    /**
     * The position id as reported to statistics.
     */
    public String getPosId() {
        return String.valueOf(requestPosId);
    }

    public String getAdPage() {
        return adPage;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public int getAdid() {
        return adid;
    }

    public String getHid() {
        return hid;
    }

    /**
     * Set by the loader when it answers an ad for this request.
     */
    public void setAnswer(int adid, String hid) {
        this.adid = adid;
        this.hid = hid;
    }

    public static class Builder {
        private final BaseAdRequestConfig config = new BaseAdRequestConfig();

        public Builder setRequestPosId(int posId) {
            config.requestPosId = posId;
            return this;
        }

        public Builder setGoldPostion(boolean goldPostion) {
            config.goldPostion = goldPostion;
            return this;
        }

        public Builder setAdPage(String adPage) {
            config.adPage = adPage;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setAdWidth(int adWidth) {
            config.adWidth = adWidth;
            return this;
        }

        public Builder setAdHeight(int adHeight) {
            config.adHeight = adHeight;
            return this;
        }

        public Builder setParentView(ViewGroup parentView) {
            config.parentView = parentView;
            return this;
        }

        public BaseAdRequestConfig build() {
            return config;
        }
    }
}
