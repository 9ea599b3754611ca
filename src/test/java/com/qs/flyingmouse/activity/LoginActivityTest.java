/*
 * Covers LoginActivity's sign-in by SMS code and the logout from SetActivity. Outcomes are checked
 * through toasts and the next started activity, and through the saved UID in
 * BaseApplication.BasePreferences and the JPush alias. A phone with no rider goes to the profile
 * screen without saving anything. A known rider goes to MainActivity with its id saved as both UID
 * and alias, and logout clears both.
 */
package com.qs.flyingmouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    private void sendCode(LoginActivity login, String phone) {
        type(login, R.id.login_phone_et, phone);
        click(login, R.id.login_get_code);
    }

    /**
     * Pops the next started activity, so a second call sees only later starts; returns null when
     * none was started.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void signInByCodeSendsNewRiderToProfileAndKnownRiderToMain() throws Exception {
        // Starts with no alias set, so the null alias check after the new-rider login is
        // meaningful.
        JPushInterface.deleteAlias(null, 1);
        LoginActivity login = launch(LoginActivity.class);
        sendCode(login, "13800000011");
        assertEquals("验证码已发送", toast());
        type(login, R.id.login_code_et, server.smsCode("13800000011"));
        // The code was sent to another number, so the login is refused before any activity starts.
        type(login, R.id.login_phone_et, "13800000012");
        click(login, R.id.login_tv);
        assertEquals("输入手机号与验证码不匹配", toast());
        assertNull(started(login));

        type(login, R.id.login_phone_et, "13800000011");
        click(login, R.id.login_tv);
        // An unknown phone is signed up and sent to PerfectInformationActivity with "phone" and a
        // non-empty "id" extra. The UID and the push alias stay unset, and the login screen is not
        // finished.
        assertEquals("登录成功，请完善个人信息", toast());
        Intent profile = shadowOf(login).getNextStartedActivity();
        assertEquals(PerfectInformationActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("13800000011", profile.getStringExtra("phone"));
        assertFalse(profile.getStringExtra("id").isEmpty());
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertFalse(login.isFinishing());
        assertNull(JPushInterface.getAlias());

        // newRider returns the id of a rider the server already knows; signing in with that phone
        // must save that id as UID and alias.
        String id = newRider("13800000013");
        login = launch(LoginActivity.class);
        sendCode(login, "13800000013");
        type(login, R.id.login_code_et, server.smsCode("13800000013"));
        click(login, R.id.login_tv);
        assertEquals(MainActivity.class.getName(), started(login));
        assertTrue(login.isFinishing());
        assertEquals(id, BaseApplication.BasePreferences.readUID());
        assertEquals(id, JPushInterface.getAlias());

        // logging out (设置 → 退出登录) clears the rider and the push alias
        SetActivity set = launch(SetActivity.class);
        click(set, R.id.log_out_tv);
        // The dialog's right button confirms the logout; settle runs the work it posts before the
        // checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_tv).performClick();
        settle();
        assertNull(JPushInterface.getAlias());
        assertEquals("", BaseApplication.BasePreferences.readUID());
        assertEquals(LoginActivity.class.getName(), started(set));
    }

    @Test
    public void emptyFieldsAndUnsentCodeAreRefusedWithTheirPrompts() {
        LoginActivity login = launch(LoginActivity.class);
        // The two buttons use different prompts for a missing phone: "请输入手机号" for get-code and
        // "请输入手机号码" for login.
        click(login, R.id.login_get_code);
        assertEquals("请输入手机号", toast());
        click(login, R.id.login_tv);
        assertEquals("请输入手机号码", toast());
        type(login, R.id.login_phone_et, "13800000021");
        click(login, R.id.login_tv);
        assertEquals("请输入验证码", toast());
        type(login, R.id.login_code_et, "123456");
        click(login, R.id.login_tv);
        // A code typed without ever sending one is refused locally, and the server holds no code
        // for that phone.
        assertEquals("输入手机号与验证码不匹配", toast());
        assertNull(server.smsCode("13800000021"));
        assertNull(started(login));
    }

    @Test
    public void serverRefusalsAreShownAndStopTheFlow() {
        LoginActivity login = launch(LoginActivity.class);
        TextView getCode = login.findViewById(R.id.login_get_code);
        // The server refuses the short number. The button keeps its label and stays clickable
        // because no countdown starts.
        sendCode(login, "1380000");
        assertEquals("请输入正确的手机号", toast());
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        type(login, R.id.login_code_et, "123456");
        click(login, R.id.login_tv);
        assertEquals("输入手机号与验证码不匹配", toast());

        sendCode(login, "13800000031");
        String code = server.smsCode("13800000031");
        // A wrong code that differs from the real one by construction; the server rejects it and
        // nothing is saved.
        type(login, R.id.login_code_et, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_tv);
        assertEquals("验证码错误或已过期", toast());
        assertNull(started(login));
        assertEquals("", BaseApplication.BasePreferences.readUID());
    }

    @Test
    public void getCodeTakesTapsAgainAfterTheCountdown() {
        LoginActivity login = launch(LoginActivity.class);
        TextView getCode = login.findViewById(R.id.login_get_code);
        type(login, R.id.login_phone_et, "13800000041");
        // tap goes through touch events, so it respects the clickable state, unlike performClick.
        tap(getCode, 1, 1);
        assertEquals("验证码已发送", toast());
        // During the countdown the label shows the remaining seconds followed by "s".
        assertTrue(getCode.getText().toString().matches("\\d+s"));
        int toasts = ShadowToast.shownToastCount();
        tap(getCode, 1, 1);
        // A tap during the countdown shows no toast, so no new request was made.
        assertEquals(toasts, ShadowToast.shownToastCount());

        // 121 s of main-looper time is enough for the countdown to end and restore the label and
        // clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isClickable() && getCode.isEnabled());
        tap(getCode, 1, 1);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("验证码已发送", toast());
        assertTrue(getCode.getText().toString().matches("\\d+s"));
    }
}
