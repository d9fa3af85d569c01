// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: the user the ads are for.
package com.meltezo.adsdkgroup.hit;

public class UserProperty {
    private int appid;
    private String oaid;
    private boolean isColdBoot;
    private long userid;
    private String activeChannel;
    private boolean anonymous;
    private boolean filterRegion;
    private String vestPackge;
    private String product;
    private boolean lockedByApi;
    private boolean isLc;

    private UserProperty() {
    }

    @Override
    public String toString() {
        return "UserProperty{appid=" + appid + ", userid=" + userid + ", product=" + product
                + ", channel=" + activeChannel + ", anonymous=" + anonymous + ", lockedByApi=" + lockedByApi
                + ", isLc=" + isLc + "}";
    }

    public static class Builder {
        private final UserProperty property = new UserProperty();

        public Builder setAppid(int appid) {
            property.appid = appid;
            return this;
        }

        public Builder setOaid(String oaid) {
            property.oaid = oaid;
            return this;
        }

        public Builder setIsColdBoot(boolean isColdBoot) {
            property.isColdBoot = isColdBoot;
            return this;
        }

        public Builder setUserid(long userid) {
            property.userid = userid;
            return this;
        }

        public Builder setActiveChannel(String activeChannel) {
            property.activeChannel = activeChannel;
            return this;
        }

        public Builder setAnonymous(boolean anonymous) {
            property.anonymous = anonymous;
            return this;
        }

        public Builder setFilterRegion(boolean filterRegion) {
            property.filterRegion = filterRegion;
            return this;
        }

        public Builder setVestPackge(String vestPackge) {
            property.vestPackge = vestPackge;
            return this;
        }

        public Builder setProduct(String product) {
            property.product = product;
            return this;
        }

        public Builder setLockedByApi(boolean lockedByApi) {
            property.lockedByApi = lockedByApi;
            return this;
        }

        public Builder setIsLc(boolean isLc) {
            property.isLc = isLc;
            return this;
        }

        public UserProperty build() {
            return property;
        }
    }
}
