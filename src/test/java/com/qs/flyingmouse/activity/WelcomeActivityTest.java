/*
 * Checks how the welcome screen routes at startup. On a first launch it shows the agreement
 * dialog, and it stores the agreed flag and moves to login only after consent. A signed-in rider
 * goes straight to main. A differing installed version stops on an update dialog and starts
 * nothing.
 */
package com.qs.flyingmouse.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, so a tap lands on the link
    public void firstLaunchAsksForAgreementThenGoesToLogin() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        // Showing the dialog does not store consent by itself.
        assertFalse(BaseApplication.BasePreferences.readIsAgr());
        tapText(tips.findViewById(R.id.tv_name), "《服务协议》");
        Intent terms = shadowOf(welcome).getNextStartedActivity();
        // Tapping the link only starts the web screen, with the title passed as an extra. The
        // dialog stays up for the decision.
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("服务协议", terms.getStringExtra("title"));

        tips.findViewById(R.id.tv_submit).performClick();
        // Settled twice, so work queued while the first pass runs has also run before the
        // assertions.
        settle();
        settle();
        assertTrue(BaseApplication.BasePreferences.readIsAgr());
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void agreedRiderGoesStraightToMain() throws Exception {
        signedIn("13800000001");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        settle();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherVersionShowsTheUpdateDialogAndStays() throws Exception {
        signedIn("13800000001");
        // The installed version name is changed in the shadow package manager before launch, so
        // the welcome screen sees a version other than the one it expects.
        shadowOf(BaseApplication.context.getPackageManager()).getInternalMutablePackageInfo(BaseApplication.context.getPackageName()).versionName = "1.0.0";
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        settle();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("立即更新", ((TextView) update.findViewById(R.id.dialog_right_tv)).getText().toString());
        // While the update dialog is up, no next screen is started and welcome stays open.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());
    }
}
