/* Stand-in for the helper library com.zcx.helper: a short toast on the application context. */
package com.zcx.helper.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zcx.helper.app.AppApplication;

public class UtilToast {

    /** Shows msg; null or empty shows nothing. May be called from any thread. */
    public static void show(final String msg) {
        if (msg == null || msg.length() == 0 || AppApplication.INSTANCE == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppApplication.INSTANCE, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
        }
    }
}
