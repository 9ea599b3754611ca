/*
 * Shows a message dialog with a title, message text and one button; tapping the button runs the
 * subclass's onSubmit and then closes the dialog. The setters change the three texts after
 * construction. Unlike the bottom sheets, the constructor neither changes the window attributes
 * nor calls show(), so callers must do that.
 */
package com.qs.flyingmouse.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qs.flyingmouse.R;

public abstract class MsgDialog extends BaseDialog1 {

    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_submit;
    private Context context;


    public MsgDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_msg);
        this.context = context;
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onSubmit runs before dismiss, while the dialog is still showing.
                onSubmit();
                dismiss();
            }
        });
    }

    public void setTitle(String str){
        if(tv_title!=null){
            tv_title.setText(str);
        }
    }

    public void setMsg(String str){
        if(tv_name!=null){
            tv_name.setText(str);
        }
    }

    public void setBtnText(String str){
        if(tv_submit!=null){
            tv_submit.setText(str);
        }
    }

    public abstract void onSubmit();
}
