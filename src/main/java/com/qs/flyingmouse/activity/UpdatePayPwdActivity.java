/*
 * Changes the payment password. Three masked inputs take the old password, the new one and its
 * repeat, and an eye control beside each one toggles masking for that input alone. Three boolean
 * fields record whether each input is currently masked, and isShow flips the one chosen by its
 * type number while swapping the text transformation and the icon. The confirm button checks the
 * inputs in a fixed order and stops at the first failure with a toast. Only when every check
 * passes does it fill the shared request with the old password, the stored user id and the new
 * password; a successful request closes the screen.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetUpdatePayPwd;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class UpdatePayPwdActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.old_payPwd_et)
    private EditText oldPayPwdEt;
    @BoundView(value = R.id.old_payPwd_right_ll, isClick = true)
    private LinearLayout oldPayPwdRightLl;
    @BoundView(value = R.id.old_payPwd_pwd_img)
    private ImageView oldPayPwdPwdImg;
    @BoundView(R.id.new_payPwd_et)
    private EditText newPayPwdEt;
    @BoundView(value = R.id.new_payPwd_right_ll, isClick = true)
    private LinearLayout newPayPwdRightLl;
    @BoundView(R.id.new_payPwd_img)
    private ImageView newPayPwdImg;
    @BoundView(R.id.again_payPwd_et)
    private EditText againPayPwdEt;
    @BoundView(value = R.id.again_payPwd_right_ll, isClick = true)
    private LinearLayout againPayPwdRightLl;
    @BoundView(R.id.again_payPwd_img)
    private ImageView againPayPwdImg;
    @BoundView(value = R.id.confrim_tv, isClick = true)
    private TextView confrimTv;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    /**
     * True means the input is masked. All three flags start true to match the password
     * transformation that onCreate sets on all three inputs.
     */
    private boolean oldisChecked = true;
    private boolean newisChecked = true;
    private boolean againisChecked = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pay_pwd);
        titleTv.setText("修改支付密码");
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());


        // Masks all three inputs at start so they agree with the three flags being true.
        oldPayPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        newPayPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        againPayPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.old_payPwd_right_ll:
                // Passes the current flag by value; isShow writes the new state back to the field
                // picked by type 1, 2 or 3.
                isShow(oldisChecked, oldPayPwdEt, oldPayPwdPwdImg, 1);
                break;
            case R.id.new_payPwd_right_ll:
                isShow(newisChecked, newPayPwdEt, newPayPwdImg, 2);
                break;
            case R.id.again_payPwd_right_ll:
                isShow(againisChecked, againPayPwdEt, againPayPwdImg, 3);
                break;
            case R.id.confrim_tv:

                // All three values are trimmed, so surrounding spaces are neither counted by the
                // length check nor sent.
                String oldpwd = oldPayPwdEt.getText().toString().trim();
                String newpwd = newPayPwdEt.getText().toString().trim();
                String againPwd = againPayPwdEt.getText().toString().trim();

                if (oldpwd.equals("")) {
                    UtilToast.show(getResources().getString(R.string.old_pay_pwd_hint));
                } else if (newpwd.length() == 0) {
                    UtilToast.show(getResources().getString(R.string.pay_new_pwd_hint));
                } else if (newpwd.length() < 6) {
                    UtilToast.show("密码长度为6位");
                } else if (!newpwd.equals(againPwd)) {
                    UtilToast.show("密码不一致，请确认密码");
                } else {
                    // The old password gets only the empty check before it is sent.
                    getUpdatePayPwd.oldPayPwd = oldpwd;
                    getUpdatePayPwd.userId = BaseApplication.BasePreferences.readUID();
                    getUpdatePayPwd.newPayPwd = newpwd;
                    getUpdatePayPwd.execute();
                }

                break;
        }
    }

    /**
     * 切换密码显示/隐藏
     *
     * @param isChecked 密码当前是否隐藏
     * @param et        密码输入栏
     * @param iv        密码显示隐藏控制
     * @param type      哪个密码
     */
    private void isShow(boolean isChecked, EditText et, ImageView iv, int type) {
        if (isChecked) {
            // isChecked is a copy of the field, so the matching field must be set by type. Without
            // this, the next tap would read the old flag and repeat the same state.
            if (type == 1) {
                oldisChecked = false;
            } else if (type == 2) {
                newisChecked = false;
            } else if (type == 3) {
                againisChecked = false;
            }
            // Shows the password as plain text.
            et.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            iv.setImageResource(R.mipmap.mima_xs);// 开眼睛
        } else {
            if (type == 1) {
                oldisChecked = true;
            } else if (type == 2) {
                newisChecked = true;
            } else if (type == 3) {
                againisChecked = true;
            }
            et.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            iv.setImageResource(R.mipmap.mima_bxs);// 闭眼睛
        }
        // Moves the cursor back to the end after the transformation change; for six characters
        // that is index 6.
        et.setSelection(et.getText().length());
    }

    /**
     * Field initializer, so it exists before any click. It closes the screen on success, and its
     * end callback shows the toast text it receives.
     */
    private GetUpdatePayPwd getUpdatePayPwd = new GetUpdatePayPwd(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
}
