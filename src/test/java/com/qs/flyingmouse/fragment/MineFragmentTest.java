/*
 * Checks the 我的 tab of MainActivity: the profile header, logout with its confirm dialog, the
 * entries that start other screens, the customer service dial, and the share dialog when WeChat is
 * absent. openTab signs in, opens the tab and keeps the fragment's root view, found by the tag
 * "mine", which tap and the assertions search. started() pops Robolectric's queue of started
 * intents, so each call consumes one.
 */
package com.qs.flyingmouse.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.activity.BannerWebActivity;
import com.qs.flyingmouse.activity.LoginActivity;
import com.qs.flyingmouse.activity.MainActivity;
import com.qs.flyingmouse.activity.MyWalletActivity;
import com.qs.flyingmouse.activity.UpdatePhoneOneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestCase {

    /**
     * Set by openTab, which every test must call first.
     */
    private MainActivity main;
    private View root;

    /** A signed-in rider's MainActivity on its 我的 tab. */
    private void openTab() throws Exception {
        signedIn("13800000001");
        main = launch(MainActivity.class);
        click(main, R.id.main_tab_mine);
        // Found by tag. If no fragment carries the tag "mine", this returns null and getView
        // throws.
        root = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    private void tap(int id) {
        // Clicks under the fragment's root rather than the activity's, then settles queued work.
        root.findViewById(id).performClick();
        settle();
    }

    private String started() {
        // Throws when nothing was started, since getNextStartedActivity then returns null.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheProfileAndLogoutReturnsToLogin() throws Exception {
        openTab();
        assertEquals("骑手0001", ((TextView) root.findViewById(R.id.mine_name_tv)).getText().toString());
        // The phone shows only its first three and last four digits, with the middle four as
        // stars.
        assertEquals("138****0001", ((TextView) root.findViewById(R.id.mine_tel_tv)).getText().toString());
        tap(R.id.check_your_wallet_tv);
        assertEquals(MyWalletActivity.class.getName(), started());

        tap(R.id.exit_login_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出此账号么？", ((TextView) dialog.findViewById(R.id.dialog_empty_title)).getText().toString());
        dialog.findViewById(R.id.dialog_right_tv).performClick();
        settle();
        // Confirming logout clears the stored uid, starts login and finishes main, and the dialog
        // closes.
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void entriesOpenTheirScreensAndTheServicePhoneIsDialled() throws Exception {
        openTab();
        tap(R.id.exit_login_tv);
        // The left button cancels, so main stays open and the uid stays stored.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left_tv).performClick();
        assertFalse(main.isFinishing());
        assertFalse(BaseApplication.BasePreferences.readUID().isEmpty());

        tap(R.id.mobile_phone_rl);
        assertEquals(UpdatePhoneOneActivity.class.getName(), started());
        tap(R.id.about_us_rl);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(BannerWebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));

        allowCalls(); // the dialer opens without the call permission
        tap(R.id.my_customer_service_rl);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The service number goes out through ACTION_DIAL, so it opens the dialer rather than
        // placing a call.
        assertEquals("tel:400-860-1234", dial.getDataString());
    }

    @Test
    public void shareWithoutWeChatSaysItIsNotInstalled() throws Exception {
        openTab();
        tap(R.id.mine_share_rl);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.weixin_ll).performClick();
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(share.isShowing());

        // Clears the recorded toasts, so the second check cannot pass on the first message.
        ShadowToast.reset();
        tap(R.id.mine_share_rl); // the same dialog again
        // The same Dialog instance is shown again, so the fragment keeps and reuses its share
        // dialog.
        assertTrue(share.isShowing());
        share.findViewById(R.id.pengyouquan_ll).performClick();
        assertEquals("您还未安装微信客户端", toast());
        assertFalse(share.isShowing());
    }
}
