// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: "not interested" choice.
package com.meltezo.adsdkgroup.callback;

public interface DislikeListener {
    void onSelected(int position, String value);

    void onCancel();
}
