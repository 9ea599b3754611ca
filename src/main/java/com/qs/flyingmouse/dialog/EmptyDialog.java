/*
 * Shows a bottom sheet with a title, left and right buttons and a cancel button; subclasses supply
 * onLeft and onRight. The constructor sizes the window to full width at the bottom, shows it, then
 * binds the views in initView. The setters adjust the title, the labels and the left text color
 * afterwards. Whether a tap closes the dialog depends on inType, which setType sets.
 */
package com.qs.flyingmouse.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qs.flyingmouse.R;

public abstract class EmptyDialog extends BaseDialog1 implements View.OnClickListener{

    private Context context;

    private TextView dialog_left_tv;
    private TextView dialog_cancel;
    private TextView dialog_right_tv;
    private TextView dialog_title;

    public EmptyDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_empty);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);
        show();
        initView();
    }

    /**
     * initView runs after show() inside the constructor, and the setters check for null before
     * touching these views.
     */
    private void initView(){
        dialog_left_tv=(TextView)findViewById(R.id.dialog_left_tv);
        dialog_left_tv.setOnClickListener(this);
        dialog_right_tv=(TextView)findViewById(R.id.dialog_right_tv);
        dialog_right_tv.setOnClickListener(this);
        dialog_cancel=(TextView)findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        dialog_title = (TextView) findViewById(R.id.dialog_empty_title);
    }

    public void setTitle(String str){
        if(dialog_title!=null){
            dialog_title.setText(str);
        }
    }

    /**
     * color is a color resource id resolved through the context's resources, not a packed ARGB
     * value.
     */
    public void setLeftColor(int color){
        if(dialog_left_tv!=null){
            dialog_left_tv.setTextColor(context.getResources().getColor(color));
        }
    }

    public void setLeftText(String str){
        if(dialog_left_tv!=null){
            dialog_left_tv.setText(str);
        }
    }

    public void setRightText(String str){
        if(dialog_right_tv!=null){
            dialog_right_tv.setText(str);
        }
    }

    /**
     * The default value 0 closes the dialog after every tap. Any other value keeps it open after
     * left, right and cancel taps, which leaves closing to the subclass.
     */
    private int inType = 0;

    public void setType(int type){
        inType = type;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId==R.id.dialog_left_tv){
            onLeft();
        }else if(viewId==R.id.dialog_right_tv){
            onRight();
        }else if(viewId==R.id.dialog_cancel){
            // With a nonzero type, the cancel button has no effect at all.
            if(inType == 0){
                dismiss();
            }
        }
        // This also covers left and right taps, and runs after their callback has returned.
        if(inType == 0){
            dismiss();
        }
    }

    protected abstract void onLeft();
    protected abstract void onRight();

}
