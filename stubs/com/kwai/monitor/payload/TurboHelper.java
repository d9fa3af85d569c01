// Stand-in for Kwai's Turbo payload reader (com.kwai.monitor.payload.TurboHelper), which no
// registry serves. It finds no channel.
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {

    private TurboHelper() {
    }

    /** No Turbo channel is packed: null. */
    public static String getChannel(Context context) {
        return null;
    }
}
