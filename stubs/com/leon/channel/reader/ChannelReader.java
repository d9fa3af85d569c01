// Stand-in for VasDolly's channel reader (com.leon.channel.reader.ChannelReader), which no
// registry serves. It reads no APK signing block and finds no channel.
package com.leon.channel.reader;

import java.io.File;

public final class ChannelReader {

    private ChannelReader() {
    }

    /** Channel from the V2 signing block: none. */
    public static String getChannelByV2(File apkFile) {
        return null;
    }

    /** Channel from the V1 (zip comment) block: none. */
    public static String getChannelByV1(File apkFile) {
        return null;
    }
}
