// Stand-in for the ad SDK (com.meltezo.adsdkgroup), which no registry serves: guards toasts on
// Android 7.1, where showing a toast whose window token is gone throws BadTokenException.
package com.meltezo.adsdkgroup.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public class SafelyHandlerWarpper extends Handler {

    private final Handler impl;

    private SafelyHandlerWarpper(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }

    /**
     * Only Android 7.1 (API 25) needs it; elsewhere the toast is left as it is.
     */
    public static void hookToast(Toast toast) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) return;
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafelyHandlerWarpper(handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
