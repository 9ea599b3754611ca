/*
 * Lets the user change their nickname. The current name arrives as the "name" intent extra and
 * fills the input. Tapping the finish button sends the trimmed text and the stored user id through
 * one shared request object. The screen closes only when that request succeeds, and the request's
 * end callback shows whatever toast text it receives.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetUpdateUser;
import com.qs.flyingmouse.view.ContainsEmojiEditText;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

/**
 * 修改昵称界面
 */
public class UpdateNicknameActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.nickname_et)
    private ContainsEmojiEditText nicknameEt;
    @BoundView(value = R.id.update_finish_tv, isClick = true)
    private TextView updateFinishTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;

    /**
     * Replaced in onCreate by the "name" intent extra, which then sets both the input text and the
     * cursor position.
     */
    private String name = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);

        name = getIntent().getStringExtra("name");

        titleTv.setText(getResources().getString(R.string.update_nickname));

        // Sets the line under the title bar to the status bar height, passing 0 as the width
        // argument.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        nicknameEt.setText(name);

        // Puts the cursor after the prefilled name so typing appends to it; for "abc" the cursor
        // goes to index 3.
        nicknameEt.setSelection(name.length());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.update_finish_tv:
                //修改昵称
                String s = nicknameEt.getText().toString().trim();
                if (s.equals("")) {
                    UtilToast.show("请输入姓名");
                } else {
                    // The same request object serves every submit, and its fields are overwritten
                    // before each execute.
                    getUpdateUser.id = BaseApplication.BasePreferences.readUID();
                    getUpdateUser.nickName = s;
                    getUpdateUser.execute();
                }

                break;

        }
    }

    /**
     * Built as a field initializer, so it already exists before onCreate runs and before any click
     * arrives.
     */
    private GetUpdateUser getUpdateUser = new GetUpdateUser(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            // Closes only on success, so the typed name stays on screen when the request does not
            // succeed.
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


}
