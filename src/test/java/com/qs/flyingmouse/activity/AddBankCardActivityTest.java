/*
 * Exercises the validation on AddBankCardActivity for a signed-in rider: the confirm button's
 * field checks and the code button's phone checks. Both tests read results from toasts and from
 * the activity's state.
 */
package com.qs.flyingmouse.activity;

import android.widget.EditText;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddBankCardActivityTest extends AppTestCase {

    @Test
    public void asksForTheFirstEmptyFieldInOrder() throws Exception {
        signedIn("13800000001");
        AddBankCardActivity add = launch(AddBankCardActivity.class);
        int[] fields = {R.id.card_number_et, R.id.card_type_et, R.id.full_name_et, R.id.certificate_number_et, R.id.phone_number_et, R.id.code_et};
        String[] values = {"6222020200112233445", "工商银行", "张三", "110101199001011234", "13800000001", "123456"};
        String[] prompts = {"请输入银行卡号", "请输入卡类型", "请输入姓名", "请输入证件号码", "请输入手机号", "请输入验证码"};
        // Each round taps confirm while field i is still empty, expects that field's prompt, then
        // fills it. This passes only if validation stops at the first empty field and checks
        // fields in the same order as the arrays.
        for (int i = 0; i < fields.length; i++) {
            click(add, R.id.confirm_add_tv);
            assertEquals(prompts[i], toast());
            ((EditText) add.findViewById(fields[i])).setText(values[i]);
        }
        // Every field is filled but no code was ever requested, so the server refuses it and the
        // activity must stay open.
        click(add, R.id.confirm_add_tv); // no code was sent to that phone
        assertEquals("验证码错误或已过期", toast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void codeNeedsAPhoneAndARefusedSendKeepsTheButton() throws Exception {
        signedIn("13800000001");
        AddBankCardActivity add = launch(AddBankCardActivity.class);
        click(add, R.id.add_bankcard_code);
        assertEquals("请输入银行预留手机号", toast());
        ((EditText) add.findViewById(R.id.phone_number_et)).setText("1380000");
        click(add, R.id.add_bankcard_code);
        assertEquals("请输入正确的手机号", toast());
        assertTrue(add.findViewById(R.id.add_bankcard_code).isClickable());
    }
}
