// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: its toast helper.
package com.meltezo.adsdkgroup.utils;

import android.app.Application;
import android.view.Gravity;
import android.view.View;

import com.meltezo.adsdkgroup.AdSDK;

/**
 * Shown with the application set at AdSDK.init; nothing shows before it.
 */
public class Toast {

    public static void show(String text) {
        Application application = AdSDK.instance().getApplication();
        if (application == null) return;
        android.widget.Toast toast = android.widget.Toast.makeText(application, text, android.widget.Toast.LENGTH_SHORT);
        SafelyHandlerWarpper.hookToast(toast);
        toast.show();
    }

    public static void showLong(View view) {
        Application application = AdSDK.instance().getApplication();
        if (application == null) return;
        android.widget.Toast toast = new android.widget.Toast(application);
        toast.setView(view);
        toast.setDuration(android.widget.Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        SafelyHandlerWarpper.hookToast(toast);
        toast.show();
    }
}
