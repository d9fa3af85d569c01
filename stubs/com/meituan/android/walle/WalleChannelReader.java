// Stand-in for Walle's channel reader (com.meituan.android.walle.WalleChannelReader), which no
// registry serves. It finds no channel and answers the caller's default.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    /** No channel is packed, so the default is returned. */
    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
