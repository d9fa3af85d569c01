// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: load result callback.
package com.meltezo.adsdkgroup.callback;

/**
 * Answers a load on the main thread: either an ad or the reason it failed.
 */
public interface AdCallBack<T> {
    void onAdLoad(T data);

    void onAdFail(String fail);
}
