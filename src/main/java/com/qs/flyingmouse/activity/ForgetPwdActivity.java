/*
 * Resets a password through SMS verification. Requesting a code sends the typed phone with state
 * "riderForget", and only when that request succeeds is the number copied into tel and the
 * countdown started. Confirm then requires a typed code, a phone field still equal to tel, and a
 * new password of 6 to 16 characters typed the same twice before running GetSetPwd, whose success
 * closes the screen. Two eye toggles switch each password field between visible and masked through
 * isMingAn, each keeping its own flag.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetSetPwd;
import com.qs.flyingmouse.conn.GetSetSendSms;
import com.qs.flyingmouse.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(isClick = true,value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.titlebar_rl)
    private RelativeLayout titlebarRl;
    @BoundView(isClick = true,value = R.id.forget_new_pwd_right_ll)
    private LinearLayout forgetNewPwdRightLl;
    @BoundView(R.id.forget_new_password_et)
    private EditText forgetNewPasswordEt;
    @BoundView(R.id.forget_new_pwd_img)
    private ImageView forgetNewPwdImg;
    @BoundView(isClick = true, value = R.id.forget_confirm_pwd_right_ll)
    private LinearLayout forgetConfirmPwdRightLl;
    @BoundView(R.id.forget_confirm_password_et)
    private EditText forgetConfirmPasswordEt;
    @BoundView(R.id.forget_confirm_pwd_img)
    private ImageView forgetConfirmPwdImg;
    @BoundView(isClick = true,value = R.id.confrim_tv)
    private TextView confrimTv;
    /**
     * For each password field, true means the next tap on its toggle shows the text and false
     * means it masks it.
     */
    private boolean isChecked = true;
    private boolean isConfirmChecked = true;
    @BoundView(R.id.forgetPwd_tel_et)
    private EditText forgetPwdTelEt;
    @BoundView(R.id.forgetPwd_code_et)
    private EditText forgetPwdCodeEt;
    @BoundView(isClick = true,value = R.id.forgetPwd_get_code)
    private AppGetVerification forgetPwdGetCode;

    private GetSetSendSms getSetSendSms = new GetSetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object m) throws Exception {
            super.onSuccess(toast, type, m);
            forgetPwdGetCode.startCountDown();
            // tel keeps the number a code was actually sent to; it stays "" until the first
            // successful send, so confirm gives the mismatch message until then.
            tel = getSetSendSms.phoneNumbers;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    private GetSetPwd getSetPwd = new GetSetPwd(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object m) throws Exception {
            super.onSuccess(toast, type, m);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * mobile is the number currently typed, while tel is the number verified by SMS; confirm
     * compares the two.
     */
    private String mobile = "";
    private String tel = "";
    private String pwd1 = "";
    private String pwd2 = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        titleTv.setText(getResources().getString(R.string.forget_password));
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_ll:
                finish();
                break;
            case R.id.forget_new_pwd_right_ll:
                // The returned flag is stored back, so the next tap toggles the other way.
                isChecked = isMingAn(isChecked,forgetNewPasswordEt,forgetNewPwdImg);
                break;
            case R.id.confrim_tv:
                mobile = forgetPwdTelEt.getText().toString().trim();
                String code = forgetPwdCodeEt.getText().toString().trim();
                // Passwords are trimmed before the length check: "  abc123  " becomes six
                // characters and passes.
                pwd1 = forgetNewPasswordEt.getText().toString().trim();
                pwd2 = forgetConfirmPasswordEt.getText().toString().trim();
                if (mobile.equals("")){
                    UtilToast.show("请输入手机号");
                }else if (code.equals("")){
                    UtilToast.show("请输入验证码");
                }else if (!tel.equals(mobile)){
                    UtilToast.show("输入手机号与验证码不匹配");
                }else if (pwd1.length() == 0) {
                    UtilToast.show("请输入密码");
                }else if (pwd1.length() < 6 || pwd1.length() > 16) {
                    UtilToast.show("密码长度为6-16位");
                }else if(pwd2.length() == 0){
                    UtilToast.show("请再次输入密码");
                }else if (!pwd2.equals(pwd1)) {
                    UtilToast.show("两次密码不一致");
                } else{
                    getSetPwd.phoneNumbers = mobile;
                    getSetPwd.pwd = pwd1;
                    getSetPwd.code = code;
                    getSetPwd.execute(this);
                }
                break;
            case R.id.forget_confirm_pwd_right_ll:
                isConfirmChecked = isMingAn(isConfirmChecked,forgetConfirmPasswordEt,forgetConfirmPwdImg);
                break;
            case R.id.forgetPwd_get_code:
                // The phone is read again here so a code can be requested before confirm is ever
                // tapped.
                mobile = forgetPwdTelEt.getText().toString().trim();
                if (mobile.equals("")){
                    UtilToast.show("请输入手机号");
                    return;
                }
                getSetSendSms.phoneNumbers = mobile;
                getSetSendSms.state = "riderForget";
                getSetSendSms.execute();
                break;
        }
    }

    /**
     * Applies the state given by isChecked to the field and its icon, then returns the opposite
     * flag for the caller to store: true shows the text and returns false, false masks it and
     * returns true.
     */
    private boolean isMingAn(boolean isChecked, EditText psw_et, ImageView psw_img) {
        if (isChecked) {
            // 如果选中，显示密码
            psw_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            psw_img.setImageResource(R.mipmap.mima_xs);
            // Puts the cursor back at the end of the text after the transformation method changes.
            psw_et.setSelection(psw_et.getText().length());
            return false;
        } else {
            // 否则隐藏密码
            psw_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            psw_img.setImageResource(R.mipmap.mima_bxs);
            psw_et.setSelection(psw_et.getText().length());
           return true;
        }
    }
}
