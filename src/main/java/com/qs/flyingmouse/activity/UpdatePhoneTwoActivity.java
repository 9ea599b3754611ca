/*
 * Second step of changing the phone number: the user types a new number, requests a code for it,
 * then submits the number and the code. The code request uses the "setRiderPhoneNumber" state with
 * the typed number, and the submit sends the user id, status "2", the number and the code. tel
 * holds the number used by the last successful code request, and submit goes ahead only while the
 * typed number still equals it. A successful submit opens the finish screen and closes both step
 * screens.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetSetSendSms;
import com.qs.flyingmouse.conn.GetUserSetPhoneNumber;
import com.qs.flyingmouse.view.AppGetVerification;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 修改手机号 设置新手机号
 */
public class UpdatePhoneTwoActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.complete_iv)
    private ImageView completeIv;
    @BoundView(R.id.complete_tv)
    private TextView completeTv;
    @BoundView(R.id.new_phone_iv)
    private ImageView newPhoneIv;
    @BoundView(R.id.new_phone_tv)
    private TextView newPhoneTv;
    @BoundView(R.id.newPhone_et)
    private EditText newPhoneEt;
    @BoundView(value = R.id.newPhone_get_code, isClick = true)
    private AppGetVerification newPhoneGetCode;
    @BoundView(R.id.newPhone_code_et)
    private EditText newPhoneCodeEt;
    @BoundView(value = R.id.newPhone_next_tv, isClick = true)
    private TextView nextTv;
    @BoundView(R.id.updatePhone_titleBar)
    private BaseTitleBar updatePhoneTitleBar;

    /**
     * Stays "" until a code request succeeds. Since the typed number has already passed the empty
     * check, any submit before a successful request always stops at the mismatch check.
     */
    private String tel = "";
    /**
     * Both buttons overwrite this from the input before using it.
     */
    private String mobile = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_two);
        initView();
    }

    private void initView() {
        updatePhoneTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Highlights only the new-number step; the done step keeps its default look until the
        // finish screen.
        newPhoneIv.setImageResource(R.mipmap.shou_icon01);
        newPhoneTv.setTextColor(getResources().getColor(R.color.mainColor));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newPhone_next_tv:
                //提交修改手机号
                mobile = newPhoneEt.getText().toString().trim();
                String phoneCode = newPhoneCodeEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                } else if (phoneCode.equals("")) {
                    UtilToast.show("请输入验证码");
                } else if (!tel.equals(mobile)) {
                    UtilToast.show("输入手机号与验证码不匹配");
                } else {
                    getUserSetPhoneNumber.id = BaseApplication.BasePreferences.readUID();
                    getUserSetPhoneNumber.status = "2";
                    getUserSetPhoneNumber.phoneNumber = mobile;
                    getUserSetPhoneNumber.code = phoneCode;
                    getUserSetPhoneNumber.execute();
                }

                break;
            case R.id.newPhone_get_code:
                //获取新手机号验证码
                mobile = newPhoneEt.getText().toString().trim();
                // Only emptiness is checked here; the number's format is left to the request.
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                } else {
                    getSetSendSms.state = "setRiderPhoneNumber";
                    getSetSendSms.phoneNumbers = mobile;
                    getSetSendSms.execute();
                }

                break;
        }
    }

    private GetSetSendSms getSetSendSms = new GetSetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            newPhoneGetCode.startCountDown();
            // Keeps the number the code was sent to, so submit then expects that number.
            tel = getSetSendSms.phoneNumbers;

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetUserSetPhoneNumber getUserSetPhoneNumber = new GetUserSetPhoneNumber(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Opens the finish screen, has the application finish the first step screen by class,
            // then closes this one, so neither step screen stays behind the finish screen.
            startVerifyActivity(UpdatePhoneFinishActivity.class);
            //销毁修改手机号界面
            BaseApplication.INSTANCE.finishActivity(UpdatePhoneOneActivity.class);
            finish();

        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
