/*
 * First step of changing the phone number: shows the stored mobile number, requests a code for it
 * and checks the entered code before moving on. The code request sends the stored user id with the
 * "riderPhoneNumber" status, and on success it starts the countdown on the code button. The next
 * button sends the user id, status "2" and the trimmed code; only a successful check opens the
 * step that sets the new number. Each request's end callback shows the toast text it receives.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetSendSms;
import com.qs.flyingmouse.conn.GetUserPhoneNumber;
import com.qs.flyingmouse.view.AppGetVerification;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

/**
 * 修改手机号 验证手机号界面
 */
public class UpdatePhoneOneActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.bind_phone_tv)
    private TextView bindPhoneTv;
    @BoundView(R.id.oldPhone_code_et)
    private EditText oldPhoneCodeEt;
    @BoundView(value = R.id.oldPhone_get_code, isClick = true)
    private AppGetVerification oldPhoneGetCode;
    @BoundView(value = R.id.next_tv, isClick = true)
    private TextView nextTv;
    @BoundView(R.id.complete_iv)
    private ImageView completeIv;
    @BoundView(R.id.complete_tv)
    private TextView completeTv;
    @BoundView(R.id.new_phone_iv)
    private ImageView newPhoneIv;
    @BoundView(R.id.new_phone_tv)
    private TextView newPhoneTv;
    @BoundView(R.id.updatePhone_titleBar)
    private BaseTitleBar updatePhoneTitleBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_one);
        initView();
    }

    private void initView() {
        updatePhoneTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The number shown comes from stored preferences, not from a request.
        bindPhoneTv.setText("当前绑定手机号:" + BaseApplication.BasePreferences.readMobile());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oldPhone_get_code:
                //获取旧手机号验证码
                getSendSms.id = BaseApplication.BasePreferences.readUID();
                getSendSms.status = "riderPhoneNumber";
                getSendSms.execute();

                break;
            case R.id.next_tv:
                //验证通过后跳转到修改手机号界面
                String code = oldPhoneCodeEt.getText().toString().trim();
                // Only emptiness is checked here; the code itself is judged by the request.
                if (code.equals("")) {
                    UtilToast.show("请填写验证码");
                } else {
                    getUserPhoneNumber.id = BaseApplication.BasePreferences.readUID();
                    getUserPhoneNumber.status = "2";
                    getUserPhoneNumber.code = code;
                    getUserPhoneNumber.execute();
                }

                break;
        }
    }

    //旧手机号验证码
    private GetSendSms getSendSms = new GetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // The countdown starts only after a successful send, so a failed send does not start
            // it.
            oldPhoneGetCode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    private GetUserPhoneNumber getUserPhoneNumber = new GetUserPhoneNumber(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // This screen stays open under the next step, which finishes it by class once the new
            // number is saved.
            startVerifyActivity(UpdatePhoneTwoActivity.class);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
