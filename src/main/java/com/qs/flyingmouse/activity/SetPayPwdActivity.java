/*
 * Screen for setting a first payment password: it shows the stored mobile number, sends a
 * verification SMS on request, and submits the code together with the new password. When the SMS
 * request succeeds, the button starts its countdown. When the submit succeeds, the screen returns
 * RESULT_OK with an "obj" extra of true and closes. Both requests show the server's message when
 * they end.
 */
package com.qs.flyingmouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetSendSms;
import com.qs.flyingmouse.conn.GetSetPayment;
import com.qs.flyingmouse.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class SetPayPwdActivity extends BaseActivity implements View.OnClickListener{
    //----------------------通用标题----------------------
    @BoundView(isClick = true,value = R.id.left_ll)
    private LinearLayout leftLl;

    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    //----------------------页面标题----------------------
    @BoundView(R.id.payPwd_tel_tv)
    private TextView payPwdTelTv;
    @BoundView(R.id.verification_code_et)
    private EditText verificationCodeEt;
    @BoundView(isClick = true,value = R.id.setPayPwd_get_code)
    private AppGetVerification setPayPwdGetCode;
    @BoundView(R.id.pay_pwd_et)
    private EditText payPwdEt;
    @BoundView(isClick = true,value = R.id.confrim_tv)
    private TextView confrimTv;

    /**
     * Each send carries the stored user id and the status "riderPayPwd"; the countdown starts only
     * in onSuccess, so a failed send leaves the button ready to tap again.
     */
    private GetSendSms getSendSms = new GetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object data) throws Exception {
            super.onSuccess(toast, type, data);
            setPayPwdGetCode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * The "obj" extra set to true lets a caller that started this screen for a result learn that a
     * payment password now exists.
     */
    private GetSetPayment getSetPayment = new GetSetPayment(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object data) throws Exception {
            super.onSuccess(toast, type, data);
            Intent intent = new Intent();
            intent.putExtra("obj",true);
            setResult(RESULT_OK,intent);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        titleTv.setText(getResources().getString(R.string.set_payment_password));
        // The field initializer for mobile runs at construction, before onCreate, so this
        // assignment replaces the "" default.
        mobile = BaseApplication.BasePreferences.readMobile();
        payPwdTelTv.setText(mobile);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        // Only the password field is masked; the verification code stays readable.
        payPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }


    private String mobile = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.setPayPwd_get_code:
                getSendSms.id = BaseApplication.BasePreferences.readUID();
                getSendSms.status = "riderPayPwd";
                getSendSms.execute();
                break;
            case R.id.confrim_tv:
                // Both inputs are trimmed, so input made only of spaces counts as empty.
                String code = verificationCodeEt.getText().toString().trim();
                String payPwd = payPwdEt.getText().toString().trim();
                if (code.equals("")) {
                    UtilToast.show(getResources().getString(R.string.verification_code_hint));
                } else if (payPwd.length() == 0) {
                    UtilToast.show(getResources().getString(R.string.pay_pwd_hint));
                } else if (payPwd.length() < 6) {
                    UtilToast.show(getResources().getString(R.string.pay_pwd_hint));
                } else {
                    // The request sends the stored user id, the code and the trimmed password, and
                    // it is only built once both checks above pass.
                    getSetPayment.userId = BaseApplication.BasePreferences.readUID();
                    getSetPayment.code = code;
                    getSetPayment.payPwd = payPwd;
                    getSetPayment.execute();
                }
                break;
        }
    }
}
