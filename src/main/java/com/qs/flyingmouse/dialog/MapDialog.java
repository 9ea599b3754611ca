/*
 * Shows a bottom sheet that lets the user pick one of two map options, baidu or gaode, which
 * subclasses implement, or cancel. The constructor sizes the window to full width at the bottom,
 * shows it, then binds the three clickable views in initView. Each tap runs the matching callback
 * and then closes the dialog.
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

public abstract class MapDialog extends BaseDialog1 implements View.OnClickListener {

    private Context context;

    private TextView dialog_cancel;
    private LinearLayout baidu_ll;
    private LinearLayout gaode_ll;

    public MapDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_map);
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
     * initView is called after setContentView(dialog_map) and show(), so findViewById can resolve
     * these ids.
     */
    private void initView(){
        dialog_cancel=(TextView)findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        baidu_ll = (LinearLayout)findViewById(R.id.baidu_ll);
        baidu_ll.setOnClickListener(this);
        gaode_ll = (LinearLayout)findViewById(R.id.gaode_ll);
        gaode_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId==R.id.baidu_ll){
            baidu();
        }else if(viewId==R.id.gaode_ll){
            gaode();
        }else if(viewId==R.id.dialog_cancel){
            dismiss();
        }
        // The dialog closes after any tap that reaches this method, so baidu() and gaode() run
        // while it is still showing.
        dismiss();
    }

    protected abstract void baidu();
    protected abstract void gaode();

}
