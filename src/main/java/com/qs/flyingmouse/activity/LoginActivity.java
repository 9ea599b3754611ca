/*
 * Signs a rider in with a phone number and an SMS code. Tapping the get-code view sends the
 * trimmed number through GetSetSendSms. A successful reply starts the countdown and records that
 * number in tel. Tapping login checks both fields and refuses a number other than tel, then sends
 * the number, the code and a device ID through GetLogin. The reply either opens
 * PerfectInformationActivity with the returned id and phone, or saves the id, calls
 * setTagUtils.setTags and moves to MainActivity, closing this screen.
 */
package com.qs.flyingmouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetLogin;
import com.qs.flyingmouse.conn.GetSetSendSms;
import com.qs.flyingmouse.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 登录的界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @BoundView(R.id.login_tip_tv)
    private TextView loginTipTv;
    @BoundView(R.id.login_phone_et)
    private EditText loginPhoneEt;
    @BoundView(R.id.login_code_et)
    private EditText loginCodeEt;
    @BoundView(value = R.id.login_get_code, isClick = true)
    private AppGetVerification loginGetCode;
    @BoundView(value = R.id.login_tv, isClick = true)
    private TextView loginTv;

    private boolean aboolean;
    private String mobile = "", password = "";
    /**
     * Handles the login reply. When loginInfo.aboolean is true, PerfectInformationActivity opens
     * and this screen stays open beneath it, so back returns here. Otherwise the uid is stored
     * before MainActivity opens, and finish removes the login screen.
     */
    private GetLogin getLogin = new GetLogin(new AsyCallBack<GetLogin.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetLogin.Info loginInfo) throws Exception {
            super.onSuccess(toast, type, loginInfo);
            if (loginInfo.aboolean) {
                startActivity(new Intent(LoginActivity.this, PerfectInformationActivity.class).putExtra("id", loginInfo.uid).putExtra("phone", mobile));
            } else {
                //保存骑手编号
                BaseApplication.BasePreferences.saveUID(loginInfo.uid);
                BaseApplication.setTagUtils.setTags(context);
                startVerifyActivity(MainActivity.class);
                finish();
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    private GetSetSendSms getSetSendSms = new GetSetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object result) throws Exception {
            super.onSuccess(toast, type, result);
            loginGetCode.startCountDown();
            // Remember the number the code was sent to, because login is refused unless the phone
            // field still matches it. It is the number the request carried, whatever the field
            // holds when this reply arrives.
            tel = getSetSendSms.phoneNumbers;
            loginGetCode.setTextColor(getResources().getColor(R.color.moren_text));
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private String code = "";
    private String tel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.login_get_code://获取验证码
                // The only check here is for an empty field, which stops with a toast before any
                // request is sent; any other trimmed text goes out as the number.
                mobile = loginPhoneEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                    return;
                }
                getSetSendSms.phoneNumbers = mobile;
                // The code is requested with state riderRegister, and the code it sends is the one
                // the login request below carries.
                getSetSendSms.state = "riderRegister";
                getSetSendSms.execute();
                break;
            case R.id.login_tv://登录
                mobile = loginPhoneEt.getText().toString().trim();
                code = loginCodeEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号码");
                    return;
                }
                if (code.equals("")) {
                    UtilToast.show("请输入验证码");
                    return;
                }
                // tel starts empty and is set only by a successful code request, so login stays
                // refused until a code has gone to exactly this trimmed number. For example, if a
                // code is sent to number A and the field is then changed to B, login stops here.
                if (!tel.equals(mobile)) {
                    UtilToast.show("输入手机号与验证码不匹配");
                    return;
                }
                // mobile still holds this number when the reply arrives, and it is passed on as
                // the phone extra.
                getLogin.tel = mobile;
                getLogin.code = code;
                getLogin.onlySign = BaseApplication.getUniquePsuedoID();
                getLogin.execute(this);
                break;


        }
    }

}
