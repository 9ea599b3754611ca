/*
 * Collects a phone number and feedback text and submits them with GetFeedBackInsert. onClick
 * handles two views. The submit button checks that both trimmed fields are non-empty before it
 * fills and runs the request. The back area closes the screen. A successful submit also closes it,
 * and the request shows the toast text it gets when it ends.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetFeedBackInsert;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(R.id.phone_et)
    private EditText phoneEt;
    @BoundView(R.id.content_et)
    private EditText contentEt;
    @BoundView(isClick = true,value = R.id.submit_tv)
    private TextView submitTv;

    /**
     * On success the screen closes; onEnd shows the toast it receives.
     */
    private GetFeedBackInsert getFeedBackInsert = new GetFeedBackInsert(new AsyCallBack<Object>(){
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        titleTv.setText(getResources().getString(R.string.feedback));
        // Gives titlebarLine a height equal to the status bar height, reserving that space at the
        // top of the title bar.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit_tv:
                String phone = phoneEt.getText().toString().trim();
                String content = contentEt.getText().toString().trim();
                // The else-if chain shows one message per tap and only runs the request when both
                // fields have text.
                if (phone.equals("")){
                    UtilToast.show("请输入手机号");
                }else if (content.equals("")){
                    UtilToast.show("请简要描述你在使用产品过程中的问题或意见");
                }else {
                    // The request object is reused; its fields are overwritten before each submit.
                    getFeedBackInsert.tel = phone;
                    getFeedBackInsert.content = content;
                    getFeedBackInsert.execute();
                }
                break;
            case R.id.left_ll:
                finish();
                break;
        }
    }
}
