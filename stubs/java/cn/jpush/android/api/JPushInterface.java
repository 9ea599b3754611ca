/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): no push service exists here, so init only
 * marks the SDK started and the alias calls keep the alias this device would be bound to.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPush";

    private static boolean debugMode;
    private static boolean inited;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        inited = true;
        log("init");
    }

    /**
     * Stores the alias at once, whereas the JPush SDK sets it asynchronously and reports the
     * outcome to a JPushMessageReceiver.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        log("setAlias " + sequence + ": " + newAlias);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        log("deleteAlias " + sequence);
    }

    /** The alias last set (null when none or deleted). */
    public static String getAlias() {
        return alias;
    }

    public static boolean isInited() {
        return inited;
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
