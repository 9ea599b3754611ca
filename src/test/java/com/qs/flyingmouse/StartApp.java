/*
 * FsptServer is started on the port given by the "port" system property, and its base URL is put
 * in "fspt.server" before any activity is built, so the app reads it from its first request. The
 * splash is then driven by idling the main looper, and only the first activity it starts is
 * followed. The method reports the topmost window: a showing dialog's, otherwise the activity's.
 * The server is stopped in the finally block whether or not any step throws.
 */
package com.qs.flyingmouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qs.flyingmouse.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import standin.backend.FsptServer;

/**
 * The start (README): runs the backend stand-in on 127.0.0.1, launches WelcomeActivity under
 * Robolectric pointed at it, lets the splash run its course, prints the screen it reached with its
 * texts and writes a screenshot. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger gives 0 when "port" is unset.
        FsptServer server = FsptServer.start(Integer.getInteger("port", 0));
        System.setProperty("fspt.server", server.base());
        System.out.println("backend stand-in at " + server.base());
        try {
            ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
            Activity activity = controller.get();
            // The splash: its version check, then its 3 s delay.
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(30);
            }
            // Only the next started activity is followed. It is rebuilt from the same intent so
            // its extras arrive, then idled for one second.
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
            System.out.println("reached: " + activity.getClass().getName() + (root != activity.getWindow().getDecorView() ? " (with a dialog)" : ""));
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("texts on screen:" + texts);
            // The path comes from the "screenshot" property, defaulting to target/screenshot.png
            // under the working directory.
            File png = new File(System.getProperty("screenshot", "target/screenshot.png")).getAbsoluteFile();
            // Sizes are clamped to at least 1 because createBitmap rejects a zero width or height,
            // which an unlaid-out view would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the tree depth-first, parent before children. A view that is not VISIBLE skips its
     * whole subtree. A TextView (EditText included) with empty text contributes its hint instead,
     * and views with neither add nothing.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) texts.append("\n  ").append(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
