/*
 * Tests the registration form. fill types into the five text fields in a fixed order and blanks
 * any field without a value; pickRegion confirms positions in the region picker. The first test
 * registers successfully and then checks through the API that an SMS sign-in for that number does
 * not flag the profile as incomplete. The second feeds a table of partial inputs to show each
 * validation toast in the order the screen checks fields, then two server refusals.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.app.Dialog;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends AppTestCase {

    /** Opens the region picker and confirms the given column positions. */
    private static void pickRegion(Activity register, int... positions) {
        click(register, R.id.register_address_rl);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sets as many columns as positions are given, unlike the profile screen's helper, which
        // always sets three.
        for (int i = 0; i < positions.length; i++) {
            ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("options" + (i + 1))).setValue(positions[i]);
        }
        picker.getWindow().getDecorView().findViewWithTag("submit").performClick();
        settle();
    }

    private static void fill(Activity register, String... values) {
        int[] ids = {R.id.register_realname_et, R.id.register_idNum_et, R.id.register_phone_et, R.id.register_code_et, R.id.register_password_et};
        // Fields with no value are typed as empty, which clears whatever an earlier step left;
        // each row of the steps table relies on this.
        for (int i = 0; i < ids.length; i++) type(register, ids[i], i < values.length ? values[i] : "");
    }

    @Test
    public void registersWithRegionAndCodeThenCloses() throws Exception {
        Activity register = launch(RegisterActivity.class);
        type(register, R.id.register_phone_et, "13800000001");
        // A code is requested before fill so the server has one for the number; fill retypes the
        // same phone.
        click(register, R.id.register_get_code);
        fill(register, "李四", "410101199202023456", "13800000001", server.smsCode("13800000001"), "abc123");
        pickRegion(register, 2, 1, 1);
        assertEquals("广东省深圳市福田区", ((TextView) register.findViewById(R.id.register_address_tv)).getText().toString());
        click(register, R.id.xy_ll);
        click(register, R.id.register_tv);
        assertEquals("注册成功", toast());
        assertTrue(register.isFinishing());

        // registered with a complete profile: SMS sign-in does not ask for one
        api("user/sms", "phoneNumbers", "13800000001", "state", "riderRegister");
        // aboolean false in the login reply means the rider is not sent to complete a profile.
        assertFalse(api("rider/login", "tel", "13800000001", "code", server.smsCode("13800000001"))
                .getJSONObject("obj").getBoolean("aboolean"));
    }

    @Test
    public void fieldsAreCheckedInOrderThenTheServerRefuses() throws Exception {
        // Signing in first registers this number, which is entered later to get the
        // already-registered refusal.
        signedIn("13900000002");
        Activity register = launch(RegisterActivity.class);
        click(register, R.id.register_get_code);
        assertEquals("请输入手机号", toast());
        // Each row holds the field values followed by the expected toast; Arrays.copyOf drops that
        // last element before filling. Example: {"李四", "请输入身份证号"} fills only the name and expects
        // the ID-number prompt.
        String[][] steps = {{"请输入真实姓名"}, {"李四", "请输入身份证号"}, {"李四", "4101", "请输入手机号"},
                {"李四", "4101", "13800000001", "请输入验证码"}, {"李四", "4101", "13800000001", "123456", "请输入密码"},
                {"李四", "4101", "13800000001", "123456", "12345", "密码长度为6-16位"},
                {"李四", "4101", "13800000001", "123456", "abc123", "请选择接单城市"}};
        for (String[] s : steps) {
            fill(register, Arrays.copyOf(s, s.length - 1));
            click(register, R.id.register_tv);
            assertEquals(s[s.length - 1], toast());
        }
        pickRegion(register, 0, 0, 0);
        click(register, R.id.register_tv);
        assertEquals("请阅读并同意《服务协议》和《隐私政策》", toast());
        click(register, R.id.xy_ll);
        click(register, R.id.register_tv);
        // The code 123456 was never issued for this number, so the server rejects it once every
        // client check has passed.
        assertEquals("验证码错误或已过期", toast());
        type(register, R.id.register_phone_et, "13900000002");
        click(register, R.id.register_tv);
        // With the registered number the server answers with the already-registered message even
        // though the code is still unissued, and the form stays open.
        assertEquals("该手机号已注册", toast());
        assertFalse(register.isFinishing());
    }
}
