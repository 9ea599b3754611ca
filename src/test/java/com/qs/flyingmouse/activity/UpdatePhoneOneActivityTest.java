/*
 * Checks the two-step phone change. Step one verifies the current number with an SMS code. Step
 * two sends a code to the new number and submits it, after which a finish screen closes back to
 * the 我的 tab. The first test walks this path from MainActivity, confirms the server stored the new
 * number and checks that the tab shows it masked after a resume. The second test opens each step
 * directly to show every refusal toast, and checks that a refusal starts and closes no screen.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.widget.TextView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdatePhoneOneActivityTest extends AppTestCase {

    @Test
    public void mineTabChangesPhoneThroughBothSteps() throws Exception {
        // The rider id is kept so the stored phone number can be read back from the server at the
        // end.
        String id = signedIn("13800000001");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(main.get(), R.id.main_tab_mine);
        click(main.get(), R.id.mobile_phone_rl);
        Activity one = next(main.get());
        assertEquals("当前绑定手机号:13800000001", ((TextView) one.findViewById(R.id.bind_phone_tv)).getText().toString());

        click(one, R.id.oldPhone_get_code);
        // server.smsCode supplies the code for that number, so the test can type a valid code.
        type(one, R.id.oldPhone_code_et, server.smsCode("13800000001"));
        click(one, R.id.next_tv);
        Activity two = next(one);

        type(two, R.id.newPhone_et, "13900000002");
        click(two, R.id.newPhone_get_code);
        type(two, R.id.newPhone_code_et, server.smsCode("13900000002"));
        click(two, R.id.newPhone_next_tv);
        Activity finish = next(two);
        assertTrue(finish instanceof UpdatePhoneFinishActivity);
        // Reaching the finish screen closes both earlier steps, so going back does not return into
        // the flow.
        assertTrue(one.isFinishing() && two.isFinishing());
        assertEquals("手机号修改成功", ((TextView) finish.findViewById(R.id.now_phone_tv)).getText().toString());
        assertEquals("13900000002", api("rider/getInfor", "id", id).getJSONObject("obj").getString("tel"));

        click(finish, R.id.update_complete_tv);
        assertTrue(finish.isFinishing());
        // Pausing and then resuming makes the tab show the profile again. The new number appears
        // with its middle four digits as stars.
        main.pause().resume();
        settle();
        assertEquals("139****0002", ((TextView) main.get().findViewById(R.id.mine_tel_tv)).getText().toString());
    }

    @Test
    public void eachStepRefusesMissingWrongTakenOrMismatchedInput() throws Exception {
        signedIn("13800000001");
        Activity one = launch(UpdatePhoneOneActivity.class);
        click(one, R.id.next_tv);
        assertEquals("请填写验证码", toast());
        click(one, R.id.oldPhone_get_code);
        // Picks a code certain to differ from the one issued: 111111 if the issued code happens to
        // be 000000, otherwise 000000.
        type(one, R.id.oldPhone_code_et, server.smsCode("13800000001").equals("000000") ? "111111" : "000000");
        click(one, R.id.next_tv);
        assertEquals("验证码错误或已过期", toast());
        assertNull(shadowOf(one).getNextStartedActivity());
        // step two opened directly: the old phone was never verified

        newRider("13700000003");
        // A second rider now owns a number, so step two can be shown refusing a number already in
        // use. Step two is opened without passing step one.
        Activity two = launch(UpdatePhoneTwoActivity.class);
        click(two, R.id.newPhone_get_code);
        assertEquals("请输入手机号", toast());

        type(two, R.id.newPhone_et, "13700000003");
        click(two, R.id.newPhone_get_code);
        assertEquals("该手机号已被使用", toast());

        // A free number with its correct code still fails at submit, because the old phone was
        // never verified.
        type(two, R.id.newPhone_et, "13900000002");
        click(two, R.id.newPhone_get_code);
        type(two, R.id.newPhone_code_et, server.smsCode("13900000002"));
        click(two, R.id.newPhone_next_tv);
        assertEquals("请先验证原手机号", toast());

        // Changing the number after the code was sent makes number and code disagree. The submit
        // is refused, and no screen starts or closes.
        type(two, R.id.newPhone_et, "13900000004");
        click(two, R.id.newPhone_next_tv);
        assertEquals("输入手机号与验证码不匹配", toast());
        assertNull(shadowOf(two).getNextStartedActivity());
        assertFalse(two.isFinishing());
    }
}
