/*
 * Builds a full-width dialog anchored to the bottom of the screen, with a title, left and right
 * buttons and a cancel view. The constructor shows the dialog and only then looks up its views,
 * which is why each setter checks its view for null. onClick routes the buttons to the abstract
 * onLeft and onRight hooks, and inType decides whether any click also dismisses the dialog.
 */
package com.qs.flyingmouse.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qs.flyingmouse.R;

public abstract class UpdateDialog extends BaseDialog1 implements View.OnClickListener {
    private Context context;
    private TextView dialog_cancel;
    private TextView dialog_title;
    private TextView dialog_right_tv;
    private TextView dialog_left_tv;
    /**
     * Dismiss mode: 0, the default, closes the dialog after every click; any other value leaves
     * closing to the caller.
     */
    private int inType = 0;

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        win.setAttributes(params);
        // show() runs before initView(), so the fields are still null while the constructor runs
        // up to this point.
        this.show();
        initView();
    }

    private void initView() {
        dialog_left_tv = findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv = findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_cancel = findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_title = findViewById(R.id.dialog_empty_title);
    }

    public void setTitle(String title){
        if(dialog_title!=null){
            dialog_title.setText(title);
        }
    }

    public void setLeftColor(int color){
        if(dialog_left_tv!=null){
            // The argument is a color resource id, which is resolved through the context's
            // resources, not an ARGB value.
            dialog_left_tv.setTextColor(context.getResources().getColor(color));
        }
    }

    public void setLeftText(String text){
        if(dialog_left_tv!=null){
            dialog_left_tv.setText(text);
        }
    }

    public void setRightText(String text){
        if(dialog_right_tv!=null){
            dialog_right_tv.setText(text);
        }
    }

    /**
     * 弹窗状态
     *
     * @param type
     */
    public void setType(int type) {
        // With any nonzero type, clicks still call onLeft or onRight, but the dialog stays open.
        this.inType = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cancel:

                if (inType == 0) {
                    dismiss();
                }
                break;
            case R.id.dialog_left_tv:
                onLeft();
                break;
            case R.id.dialog_right_tv:
                onRight();
                break;
        }


        // Runs after the left or right callback, so with inType 0 the hook fires first and the
        // dialog then closes.
        if (inType == 0) {
            dismiss();
        }
    }

    protected abstract void onLeft();

    protected abstract void onRight();
}
