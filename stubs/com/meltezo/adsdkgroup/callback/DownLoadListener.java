// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: app-download ad progress.
package com.meltezo.adsdkgroup.callback;

public interface DownLoadListener {
    void onIdle();

    void onDownLoadStart(String fileName, String appName);

    void onDownloading(long total, long curr);

    void onDownloadPaused();

    void onDownloadFailed();

    void onDownloadFinished();

    void onInstalled();
}
