/*
 * A lazily created singleton with no state of its own; finishActivity only forwards the class to
 * the application instance.
 */
package com.qs.flyingmouse.util;

import com.qs.flyingmouse.BaseApplication;

/**
 * Finishes screens by class. It works on the activity stack the application keeps, which every
 * activity joins on create and leaves on destroy.
 */
public class AppManager {

    private static AppManager appManager;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (appManager == null) {
            appManager = new AppManager();
        }
        return appManager;
    }

    /**
     * Finishes every live activity of this class.
     */
    public void finishActivity(Class<?> cls) {
        BaseApplication.INSTANCE.finishActivity(cls);
    }
}
