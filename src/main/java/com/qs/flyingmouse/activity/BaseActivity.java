/*
 * Subclasses get the helper base's setup first, through super.onCreate, and then a transparent
 * status bar with dark icons, which is applied before the subclass calls setContentView.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.zcx.helper.activity.AppV4Activity;

/**
 * Parent of the app's screens. The helper's base gives context, startVerifyActivity, @BoundView
 * binding and the activity stack; this adds the transparent status bar that the titlebar_line
 * spacers of the screens are sized for.
 */
public class BaseActivity extends AppV4Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
    }
}
