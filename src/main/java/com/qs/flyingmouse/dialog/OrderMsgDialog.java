/*
 * Shows a single-button message dialog: setMsg and setBtnText fill its text, and the button runs
 * onSubmit and then dismisses. The constructor does not call show(), so callers must.
 */
package com.qs.flyingmouse.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qs.flyingmouse.R;

public abstract class OrderMsgDialog extends BaseDialog1 {

    private TextView tv_name;
    private TextView tv_submit;
    private Context context;


    public OrderMsgDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_order_msg);
        this.context = context;
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No other view in this class is wired to close the dialog.
                onSubmit();
                dismiss();
            }
        });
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
