/*
 * Shows the last step of the phone-number change flow. The new-number and done step icons and
 * labels switch to their highlighted image and the main color, marking both steps as reached. Both
 * the title bar's back area and the complete button only close the screen.
 */
package com.qs.flyingmouse.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qs.flyingmouse.R;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.bound.BoundView;

/**
 * 修改手机号完成界面
 */
public class UpdatePhoneFinishActivity extends BaseActivity implements View.OnClickListener {
    @BoundView(R.id.complete_iv)
    private ImageView completeIv;
    @BoundView(R.id.complete_tv)
    private TextView completeTv;
    @BoundView(R.id.new_phone_iv)
    private ImageView newPhoneIv;
    @BoundView(R.id.new_phone_tv)
    private TextView newPhoneTv;
    @BoundView(value = R.id.update_complete_tv, isClick = true)
    private TextView updateCompleteTv;
    @BoundView(R.id.now_phone_tv)
    private TextView nowPhoneTv;
    @BoundView(R.id.updatePhone_titleBar)
    private BaseTitleBar updatePhoneTitleBar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone_finish);
        initView();
    }

    private void initView() {
        updatePhoneTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The step marks use the same view ids as the two step screens; this screen is the only
        // one of the three that highlights both later steps.
        newPhoneIv.setImageResource(R.mipmap.shou_icon01);
        newPhoneTv.setTextColor(getResources().getColor(R.color.mainColor));

        completeIv.setImageResource(R.mipmap.shou_icon04);
        completeTv.setTextColor(getResources().getColor(R.color.mainColor));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The complete button is the only view here whose binding sets isClick = true, and it
            // only closes the screen.
            case R.id.update_complete_tv:
                finish();
                break;
        }
    }
}
