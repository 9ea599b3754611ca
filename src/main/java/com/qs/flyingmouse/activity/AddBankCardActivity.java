/*
 * Collects bank card details, requests an SMS verification code for the entered phone, and submits
 * the card to the server. Clicks on the code button and the confirm button both arrive in onClick.
 * The code button fills and runs getSetSendSms, whose success starts the countdown on the code
 * view. Confirm checks six inputs in a fixed order, then fills and runs getBusinessBankInsert,
 * whose success closes the screen. Both requests show the toast text they receive when they end,
 * and mobile is read again from the phone input on each of these clicks.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetBusinessBankInsert;
import com.qs.flyingmouse.conn.GetSetSendSms;
import com.qs.flyingmouse.view.AppGetVerification;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(R.id.bank_card_add_titleBar)
    private BaseTitleBar bankCardAddTitleBar;
    @BoundView(R.id.card_number_et)
    private EditText cardNumberEt;
    @BoundView(R.id.card_type_et)
    private EditText cardTypeEt;
    @BoundView(R.id.full_name_et)
    private EditText fullNameEt;
    @BoundView(R.id.certificate_number_et)
    private EditText certificateNumberEt;
    @BoundView(R.id.phone_number_et)
    private EditText phoneNumberEt;
    @BoundView(R.id.code_et)
    private EditText codeEt;
    /**
     * isClick = true sends taps on this view, like those on confirmAddTv, to this activity's
     * onClick, which is why the class implements View.OnClickListener.
     */
    @BoundView(isClick = true,value = R.id.add_bankcard_code)
    private AppGetVerification addBankcardCode;
    @BoundView(isClick = true,value = R.id.confirm_add_tv)
    private TextView confirmAddTv;

    /**
     * One request object is reused for every code request; its phoneNumbers and state fields are
     * overwritten just before each execute.
     */
    private GetSetSendSms getSetSendSms = new GetSetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object m) throws Exception {
            super.onSuccess(toast, type, m);
            // The countdown only starts once the send succeeds, so a failed request leaves the
            // button ready to be tapped again.
            addBankcardCode.startCountDown();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * On success the activity finishes and returns to the previous screen; onEnd still shows the
     * toast it is given.
     */
    private GetBusinessBankInsert getBusinessBankInsert = new GetBusinessBankInsert(new AsyCallBack<Object>() {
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
     * Last phone number read from the input, set by both click paths.
     */
    private String mobile = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        initView();

    }

    private void initView() {
        bankCardAddTitleBar.setBottomLineVisibility(View.GONE);
        bankCardAddTitleBar.setBackgroundColor(getResources().getColor(R.color.mainColor));
        bankCardAddTitleBar.setTitleColor(getResources().getColor(R.color.white));
        // The two numbers are passed to the title bar with the back icon as its size.
        bankCardAddTitleBar.setLeftImageResource(R.mipmap.back_b, 17, 27);
        bankCardAddTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.confirm_add_tv:
                // Every input is trimmed, so text made only of spaces counts as empty and is
                // caught by the checks below.
                String cardNumber = cardNumberEt.getText().toString().trim();//卡号
                String cardType = cardTypeEt.getText().toString().trim();//卡类型
                String fullName = fullNameEt.getText().toString().trim();//姓名
                String certificateNumber = certificateNumberEt.getText().toString().trim();//证件号码
                mobile = phoneNumberEt.getText().toString().trim();//手机号
                String code = codeEt.getText().toString().trim();//验证码
                // The checks stop at the first empty field and show one message per tap, in this
                // order: card number, card type, name, certificate number, phone, code.
                if (cardNumber.equals("")){
                    UtilToast.show(getResources().getString(R.string.card_number_hint));
                    return;
                }else if (cardType.equals("")){
                    UtilToast.show("请输入卡类型");
                    return;
                }else if (fullName.equals("")){
                    UtilToast.show(getResources().getString(R.string.full_name_hint));
                    return;
                }else if (certificateNumber.equals("")){
                    UtilToast.show(getResources().getString(R.string.certificate_number_hint));
                    return;
                }else if (mobile.equals("")){
                    UtilToast.show("请输入手机号");
                    return;
                }else if (code.equals("")){
                    UtilToast.show("请输入验证码");
                    return;
                }
                // The rider id comes from stored preferences, not from the form.
                getBusinessBankInsert.riderId = BaseApplication.BasePreferences.readUID();
                getBusinessBankInsert.name = fullName;//真实姓名
                getBusinessBankInsert.bankNumber = cardNumber;//银行卡号
                getBusinessBankInsert.bankType = cardType;//卡类型
                getBusinessBankInsert.documentNumber = certificateNumber;//证件号码
                // Certificate type is always this fixed string; no input on the screen changes it.
                getBusinessBankInsert.documentType = "身份证";//证件类型
                getBusinessBankInsert.tel = mobile;//手机号
                getBusinessBankInsert.code = code;
                getBusinessBankInsert.execute();
                break;
            case R.id.add_bankcard_code:
                // The phone is read here again, so a code can be requested before confirm has ever
                // been tapped.
                mobile = phoneNumberEt.getText().toString().trim();
                if ("".equals(mobile)){
                    UtilToast.show(getResources().getString(R.string.phone_number2_hint));
                    return;
                }
                getSetSendSms.phoneNumbers = mobile;
                // The state string "addRiderBank" goes with the phone number, setting this request
                // apart from the "riderForget" code request in ForgetPwdActivity.
                getSetSendSms.state = "addRiderBank";
                getSetSendSms.execute();
                break;
        }
    }

}
