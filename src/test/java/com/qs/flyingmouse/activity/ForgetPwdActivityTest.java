/*
 * Drives ForgetPwdActivity for a rider created through newRider. The success test requests a code
 * and resets the password with it. It then shows through the API that the same code cannot be used
 * again. The refusal test walks through each prompt in the order the activity checks its inputs.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.widget.EditText;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.R;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ForgetPwdActivityTest extends AppTestCase {

    /**
     * Always writes all four fields in this order. Values not given become empty, so each call
     * also clears what an earlier call left.
     */
    private static void fill(Activity forget, String... values) {
        int[] ids = {R.id.forgetPwd_tel_et, R.id.forgetPwd_code_et, R.id.forget_new_password_et, R.id.forget_confirm_password_et};
        for (int i = 0; i < ids.length; i++) ((EditText) forget.findViewById(ids[i])).setText(i < values.length ? values[i] : "");
    }

    @Test
    public void resetsThePasswordWithACode() throws Exception {
        newRider("13800000001");
        Activity forget = launch(ForgetPwdActivity.class);
        fill(forget, "13800000001");
        click(forget, R.id.forgetPwd_get_code);
        // The code is read back from the server's record of the SMS for that phone.
        String code = server.smsCode("13800000001");
        fill(forget, "13800000001", code, "newpass1", "newpass1");
        click(forget, R.id.confrim_tv);
        assertEquals("密码重置成功", toast());
        assertTrue(forget.isFinishing());
        // the code was used up by the reset
        assertEquals("验证码错误或已过期", api("rider/setPwd", "phoneNumbers", "13800000001", "pwd", "other12",
                "code", code).getString("msg"));
    }

    @Test
    public void refusesUnknownPhoneMismatchBadPasswordsAndWrongCode() throws Exception {
        newRider("13800000001");
        Activity forget = launch(ForgetPwdActivity.class);
        click(forget, R.id.forgetPwd_get_code);
        assertEquals("请输入手机号", toast());
        fill(forget, "13900000002");
        click(forget, R.id.forgetPwd_get_code);
        assertEquals("该手机号未注册", toast());
        fill(forget, "13800000001");
        click(forget, R.id.forgetPwd_get_code);
        String code = server.smsCode("13800000001");
        // Picks a six-digit code that is sure to differ from the one sent.
        String wrong = code.equals("000000") ? "111111" : "000000";
        String p = "13800000001";
        // Each row holds the field values followed by the expected toast. The order pins the
        // sequence of checks: phone, code, phone matching the number the code went to, password
        // present, length (five characters is too short), confirmation present, confirmation
        // equal, and only then the server's code check.
        String[][] steps = {{"请输入手机号"}, {p, "请输入验证码"}, {"13900000002", wrong, "输入手机号与验证码不匹配"},
                {p, wrong, "请输入密码"}, {p, wrong, "12345", "密码长度为6-16位"}, {p, wrong, "newpass1", "请再次输入密码"},
                {p, wrong, "newpass1", "newpass2", "两次密码不一致"}, {p, wrong, "newpass1", "newpass1", "验证码错误或已过期"}};
        for (String[] s : steps) {
            // copyOf drops the expected toast from the row; fill then blanks every field after the
            // values.
            fill(forget, Arrays.copyOf(s, s.length - 1));
            click(forget, R.id.confrim_tv);
            assertEquals(s[s.length - 1], toast());
        }
        assertFalse(forget.isFinishing());
    }
}
