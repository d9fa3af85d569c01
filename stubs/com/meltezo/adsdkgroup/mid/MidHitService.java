// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: its reporting hits.
// The stand-in reports nowhere; it writes to the SDK log.
package com.meltezo.adsdkgroup.mid;

import com.meltezo.adsdkgroup.AdSDK;

public class MidHitService {

    public static void hitLoading(String product, String from) {
        AdSDK.instance().log("hitLoading product=" + product + " from=" + from);
    }
}
