// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: the SDK's server host.
package com.meltezo.adsdkgroup.helper;

public class Api {
    /**
     * Domain suffix of the SDK's own servers, set by the app at init. The stand-in reaches no server.
     */
    public static String hostSuffix;
}
