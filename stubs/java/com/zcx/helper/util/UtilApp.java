/* Stand-in for the helper library com.zcx.helper: facts about the installed app. */
package com.zcx.helper.util;

import android.content.pm.PackageManager;

import com.zcx.helper.app.AppApplication;

public class UtilApp {

    /** The installed versionName, or "" when unknown. */
    public static String versionName() {
        AppApplication app = AppApplication.INSTANCE;
        try {
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
