/*
 * Shows a bottom sheet with two choices and a cancel button, and subclasses decide what the top
 * and bottom choices do. The constructor inflates the layout, stretches the window to full width
 * at the screen bottom, shows it, then looks up the views and routes their clicks to onClick. The
 * setters change the two labels afterwards, and every click closes the dialog after its action has
 * run.
 */
package com.qs.flyingmouse.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.flyingmouse.R;

public abstract class CheckDialog extends BaseDialog1 implements View.OnClickListener{

    private LinearLayout dialog_top_layout;
    private LinearLayout dialog_bottom_layout;
    private TextView dialog_top_tv;
    private TextView dialog_bottom_tv;
    private TextView btn_cancel;

    public CheckDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_check);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The window attributes are applied before show(), so the sheet appears full width and
        // anchored to the bottom.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
        show();
        // These lookups need the layout set above. Only the two rows and the cancel text respond
        // to clicks; the label TextViews do not.
        dialog_top_layout = (LinearLayout) findViewById(R.id.dialog_top_layout);
        dialog_bottom_layout = (LinearLayout) findViewById(R.id.dialog_bottom_layout);
        dialog_top_tv = (TextView) findViewById(R.id.dialog_top_tv);
        dialog_bottom_tv = (TextView) findViewById(R.id.dialog_bottom_tv);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        dialog_top_layout.setOnClickListener(this);
        dialog_bottom_layout.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

    }
    public void setTopText(String str){
        if(dialog_top_tv!=null){
            dialog_top_tv.setText(str);
        }
    }

    public void setBottomText(String str){
        if(dialog_bottom_tv!=null){
            dialog_bottom_tv.setText(str);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_top_layout:
                TopButton();
                break;
            case R.id.dialog_bottom_layout:
                BottomButton();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;


        }
        // This runs for every click, after TopButton or BottomButton, so subclasses do not need to
        // close the dialog themselves.
        dismiss();
    }

    protected abstract void TopButton();

    protected abstract void BottomButton();
}
