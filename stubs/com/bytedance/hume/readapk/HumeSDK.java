// Stand-in for the Hume channel SDK (com.bytedance.hume.readapk.HumeSDK), which no registry
// serves. It finds no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {
    }

    /** No Hume channel is packed: null. */
    public static String getChannel(Context context) {
        return null;
    }
}
