/*
 * Tests the settings screen and the screens it opens. The first test changes the avatar through
 * the album flow, running the real MultiImageSelectorActivity over a fake MediaStore provider and
 * handing its result back to SetActivity; it then edits the nickname, checks the contact call
 * intent and logs out. The second sets and then changes a payment password, using resume to make
 * SetActivity swap the set row for the modify row. The third walks the validation prompts of the
 * payment-password and nickname screens.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.module.selector.MultiImageSelectorActivity;
import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetActivityTest extends AppTestCase {
    /**
     * Base64 payload decoded and written to the cache as avatar.png, the single image the fake
     * album offers.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGPQzrmGFTEMLQkAfRVbQXXqHnkAAAAASUVORK5CYII=";

    private JSONObject rider(String id) throws Exception {
        return api("rider/getInfor", "id", id).getJSONObject("obj");
    }

    /**
     * Asserts the latest dialog is showing before clicking, so a click never lands on a dialog
     * that has already been dismissed.
     */
    private static void dialogClick(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        settle();
    }

    @Test
    public void avatarFromAlbumNicknameAndLogout() throws Exception {
        String id = signedIn("13800000001");
        BaseApplication.setTagUtils.setTags(BaseApplication.context);
        Activity set = launch(SetActivity.class);

        click(set, R.id.userIcon_rl);
        // The dialog's bottom entry opens the album selector for a result.
        dialogClick(R.id.dialog_bottom_layout);
        ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        File image = new File(set.getCacheDir(), "avatar.png");
        Files.write(image.toPath(), Base64.getDecoder().decode(PNG));
        // The album lists the device's images (MediaStore); picking one returns its path.
        MatrixCursor album = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        album.addRow(new Object[]{image.getAbsolutePath()});
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return album; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues v) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // The selector is launched with the very intent SetActivity sent, so it runs with the
        // extras SetActivity chose.
        MultiImageSelectorActivity selector = launch(MultiImageSelectorActivity.class, pick.intent);
        GridView grid = selector.findViewById(R.id.selector_grid);
        grid.performItemClick(null, 0, 0);
        click(selector, R.id.selector_commit);
        assertTrue(selector.isFinishing());
        // The selector's result code and intent are fed back to SetActivity as the answer to its
        // original request.
        shadowOf(set).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        settle();
        assertEquals("修改成功", toast());
        String img = rider(id).getString("img");
        // Only the uploads prefix and the .png suffix are checked; the part of the name in between
        // is not fixed.
        assertTrue(img, img.startsWith(server.base() + "uploads/") && img.endsWith(".png"));

        click(set, R.id.userNickname_rl);
        Activity nickname = next(set);
        assertEquals("骑手0001", ((EditText) nickname.findViewById(R.id.nickname_et)).getText().toString());
        // The surrounding spaces are trimmed, so the server stores the name without them.
        type(nickname, R.id.nickname_et, " 飞鼠 ");
        click(nickname, R.id.update_finish_tv);
        assertTrue(nickname.isFinishing());
        assertEquals("飞鼠", rider(id).getString("nickName"));

        allowCalls();
        click(set, R.id.contact_us_rl);
        assertEquals("tel:400-860-1234", shadowOf(set).getNextStartedActivity().getDataString());

        click(set, R.id.log_out_tv);
        // The confirm dialog's right button logs out.
        dialogClick(R.id.dialog_right_tv);
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", BaseApplication.BasePreferences.readUID());
        // Logout clears both the stored UID and the push alias.
        assertNull(JPushInterface.getAlias());
        assertTrue(set.isFinishing());
    }

    @Test
    public void paymentPasswordIsSetThenChanged() throws Exception {
        signedIn("13800000001");
        // Built with a controller so the same SetActivity can be resumed after the password screen
        // finishes.
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class).setup();
        settle();
        SetActivity set = controller.get();
        // Before a payment password exists only the set row is shown.
        assertEquals(View.GONE, set.findViewById(R.id.modify_payment_password_rl).getVisibility());
        click(set, R.id.set_payment_password_rl);
        Activity setPwd = next(set);
        click(setPwd, R.id.setPayPwd_get_code);
        type(setPwd, R.id.verification_code_et, server.smsCode("13800000001"));
        type(setPwd, R.id.pay_pwd_et, "123456");
        click(setPwd, R.id.confrim_tv);
        assertEquals("支付密码设置成功", toast());
        assertTrue(setPwd.isFinishing());

        // Resuming reloads the rider, so the set row is hidden and the modify row shows.
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, set.findViewById(R.id.set_payment_password_rl).getVisibility());
        click(set, R.id.modify_payment_password_rl);
        Activity update = next(set);
        type(update, R.id.old_payPwd_et, "123456");
        type(update, R.id.new_payPwd_et, "654321");
        type(update, R.id.again_payPwd_et, "654321");
        click(update, R.id.confrim_tv);
        assertEquals("支付密码修改成功", toast());
        assertTrue(update.isFinishing());
    }

    @Test
    public void paymentPasswordAndNicknameRules() throws Exception {
        String id = signedIn("13800000001");
        Activity setPwd = launch(SetPayPwdActivity.class);
        type(setPwd, R.id.verification_code_et, "000000");
        // Five digits and a space are refused with the six-digit prompt; the unissued code is
        // never reached.
        type(setPwd, R.id.pay_pwd_et, "12345 ");
        click(setPwd, R.id.confrim_tv);
        assertEquals("请输入6位支付密码", toast());

        // A password of 123456 is set directly through the API, with a code sent for that purpose.
        api("user/sendSms", "id", id, "status", "riderPayPwd");
        api("rider/setPayment", "userId", id, "code", server.smsCode("13800000001"), "payPwd", "123456");
        Activity update = launch(UpdatePayPwdActivity.class);
        // Each row is the old, new and repeated password followed by the expected toast; the last
        // row passes every client check, so the server rejects 111111 as the wrong original.
        String[][] steps = {{"", "", "", "请输入原支付密码"}, {"111111", "", "", "请输入新支付密码"},
                {"111111", "12345", "12345", "密码长度为6位"}, {"111111", "654321", "654320", "密码不一致，请确认密码"},
                {"111111", "654321", "654321", "原支付密码错误"}};
        for (String[] step : steps) {
            type(update, R.id.old_payPwd_et, step[0]);
            type(update, R.id.new_payPwd_et, step[1]);
            type(update, R.id.again_payPwd_et, step[2]);
            click(update, R.id.confrim_tv);
            assertEquals(step[3], toast());
        }
        assertFalse(update.isFinishing());

        Activity nickname = launch(UpdateNicknameActivity.class, new Intent().putExtra("name", "骑手0001"));
        // A name of only spaces counts as empty, so the prompt shows and the screen stays open.
        type(nickname, R.id.nickname_et, "   ");
        click(nickname, R.id.update_finish_tv);
        assertEquals("请输入姓名", toast());
        assertFalse(nickname.isFinishing());
    }
}
