// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: its middle-layer
// (reporting) service. The stand-in reports nowhere; it writes to the SDK log.
package com.meltezo.adsdkgroup.mid;

import android.content.Context;

import com.meltezo.adsdkgroup.AdSDK;

public class MidService {

    private static final MidService INSTANCE = new MidService();

    private MidService() {
    }

    public static MidService getInstance() {
        return INSTANCE;
    }

    public void init(String userId, String channel, String accessKey, String appVersion, String osVersion,
                     int appId, String oaid, String androidId, String brand, String userAgent,
                     String product, Context context) {
        AdSDK.instance().log("MidService init userId=" + userId + " channel=" + channel + " appId=" + appId
                + " product=" + product + " appVersion=" + appVersion);
    }
}
