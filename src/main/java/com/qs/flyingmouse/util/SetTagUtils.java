/*
 * Pairs each JPush alias call with a saved flag, so the preferences record whether an alias is
 * set. setTags binds the stored rider id and sets the flag; clearTag deletes the alias and clears
 * the flag.
 */
package com.qs.flyingmouse.util;

import android.content.Context;

import com.qs.flyingmouse.BaseApplication;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名: sign-in binds this device to the rider id so order pushes reach the rider, and
 * logout unbinds it.
 */
public class SetTagUtils {

    // Sequence number JPush echoes back with the result of each alias operation.
    private static final int SEQUENCE = 1;

    /**
     * Called right after the rider id is saved, so the stored id is the alias.
     */
    public void setTags(Context context) {
        JPushInterface.setAlias(context, SEQUENCE, BaseApplication.BasePreferences.readUID());
        // The flag is set as soon as the request is made, not when JPush reports the result.
        BaseApplication.BasePreferences.saveIsSetTag(true);
    }

    public void clearTag() {
        JPushInterface.deleteAlias(BaseApplication.context, SEQUENCE);
        BaseApplication.BasePreferences.saveIsSetTag(false);
    }
}
