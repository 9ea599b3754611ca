/*
 * Drives the profile-completion screen end to end: an SMS sign-in from LoginActivity for a new
 * number opens it with the rider id, then the test fills name and ID number, picks a region in a
 * three-column picker dialog, supplies both ID-card photos and ticks the agreement. Photos are
 * faked by answering the captured start-for-result: the camera path writes a file at the requested
 * EXTRA_OUTPUT Uri, the album path returns a path list under select_result. On success
 * MainActivity starts and the UID and push alias become the rider id. The second test walks the
 * prompts in the order the screen checks fields, then a server refusal.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.NumberPicker;

import com.module.selector.MultiImageSelectorActivity;
import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PerfectInformationActivityTest extends AppTestCase {

    /**
     * Values are picker column positions; exactly three are read, so passing fewer than three
     * throws ArrayIndexOutOfBoundsException. Columns are found by the tags options1 to options3
     * and the confirm button by the tag submit.
     */
    private static void pickRegion(PerfectInformationActivity page, int... values) {
        click(page, R.id.region_selection_rl);
        Dialog picker = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("options" + (i + 1))).setValue(values[i]);
        }
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick();
        // settle lets the confirm callback write the chosen region into the address text before
        // the caller reads it.
        settle();
    }

    /** Taps an ID-card slot and picks the top (拍照) or bottom (相册) entry of the dialog. */
    private static ShadowActivity.IntentForResult choose(PerfectInformationActivity page, int slot, int entry) {
        click(page, slot);
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        // The request Robolectric recorded is returned so the caller can check the intent and
        // answer it with receiveResult.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    private static File photo(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a fixed four-byte payload; the tests check nothing about the content, only
            // that a file exists at the path.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    /** The camera app writes the photo to EXTRA_OUTPUT and answers RESULT_OK. */
    private static void byCamera(PerfectInformationActivity page, int slot) throws Exception {
        ShadowActivity.IntentForResult request = choose(page, slot, R.id.dialog_top_layout);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is written at the Uri the activity itself asked for, so when RESULT_OK arrives
        // with null data the activity finds a photo there.
        photo(output.getPath());
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, null);
        settle();
    }

    /** The album answers with the chosen path under select_result. */
    private static void byAlbum(PerfectInformationActivity page, int slot) throws Exception {
        ShadowActivity.IntentForResult request = choose(page, slot, R.id.dialog_bottom_layout);
        assertEquals(MultiImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        // The album is opened for a single selection.
        assertEquals(1, request.intent.getIntExtra("max_select_count", 0));
        File file = photo(page.getCacheDir() + "/album/fan.jpg");
        Intent data = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(file.getPath())));
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, data);
        settle();
    }

    @Test
    public void completedProfileLeadsToMain() throws Exception {
        // Clearing the push alias first means the alias assertion at the end can only pass through
        // this sign-in.
        JPushInterface.deleteAlias(null, 1);
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.login_phone_et, "13800000051");
        click(login, R.id.login_get_code);
        type(login, R.id.login_code_et, server.smsCode("13800000051"));
        click(login, R.id.login_tv);
        // A number with no profile leads from login to this screen, carrying the new rider id as
        // the "id" extra.
        PerfectInformationActivity page = (PerfectInformationActivity) next(login);
        String id = page.getIntent().getStringExtra("id");
        assertEquals("13800000051", text(page, R.id.contact_information_tv));

        type(page, R.id.full_name_et, "李四");
        type(page, R.id.ID_number_et, "440301199002021234");
        // Positions 2, 1, 0 in the three columns give the address asserted on the next line.
        pickRegion(page, 2, 1, 0);
        assertEquals("广东省深圳市南山区", text(page, R.id.store_address_tv));
        byCamera(page, R.id.id_card_zheng_iv);
        byAlbum(page, R.id.id_card_fan_iv);
        click(page, R.id.xieyi_ll);
        click(page, R.id.submit_complete_tv);

        assertEquals("资料提交成功", toast());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // Both screens finish, so going back from MainActivity does not return to login or to the
        // form.
        assertTrue(page.isFinishing() && login.isFinishing());
        assertEquals(id, BaseApplication.BasePreferences.readUID());
        assertEquals(id, JPushInterface.getAlias());
        // Read back from the server to prove the form's name was stored, not just accepted.
        assertEquals("李四", api("rider/getInfor", "id", id).getJSONObject("obj").getString("name"));
    }

    @Test
    public void eachMissingFieldIsRefusedWithItsPromptAndServerRefusalIsShown() throws Exception {
        // Launched directly with id 999, which the server does not know, so every client check can
        // pass while the final submit is still refused.
        PerfectInformationActivity page = launch(PerfectInformationActivity.class,
                new Intent().putExtra("id", "999").putExtra("phone", "13800000061"));
        click(page, R.id.submit_complete_tv);
        assertEquals(page.getString(R.string.full_name_hint), toast());
        type(page, R.id.full_name_et, "李四");
        click(page, R.id.submit_complete_tv);
        assertEquals(page.getString(R.string.ID_number_hint), toast());
        type(page, R.id.ID_number_et, "440301199002021234");
        click(page, R.id.submit_complete_tv);
        assertEquals(page.getString(R.string.region_selection_hint), toast());
        pickRegion(page, 0, 1, 2);
        assertEquals("河南省洛阳市涧西区", text(page, R.id.store_address_tv));
        click(page, R.id.submit_complete_tv);
        assertEquals("上传身份证人像面", toast());
        byCamera(page, R.id.id_card_zheng_iv);
        click(page, R.id.submit_complete_tv);
        assertEquals("上传身份证国徽面", toast());
        byCamera(page, R.id.id_card_fan_iv);
        click(page, R.id.submit_complete_tv);
        assertEquals("请仔细阅读飞鼠跑腿服务骑手协议", toast());
        click(page, R.id.xieyi_ll);
        // A second tap unticks the agreement, so the same prompt appears again.
        click(page, R.id.xieyi_ll);
        click(page, R.id.submit_complete_tv);
        assertEquals("请仔细阅读飞鼠跑腿服务骑手协议", toast());

        // every field given, but the server knows no such rider: its message is shown and the screen stays
        click(page, R.id.xieyi_ll);
        click(page, R.id.submit_complete_tv);
        assertEquals("骑手不存在", toast());
        assertEquals("the last start is still the camera", MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivity().getAction());
        assertFalse(page.isFinishing());
        // On a refused submit the UID stays empty.
        assertEquals("", BaseApplication.BasePreferences.readUID());
    }
}
