/*
 * Shows a bottom sheet with two share targets, weixin and pengyouquan, which subclasses implement,
 * plus two cancel views. The constructor sizes the window to full width at the bottom, shows it,
 * then wires four views in initView. Every tap ends with the dialog closed, whether it lands on a
 * target or on a cancel view.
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

public abstract class ShareDialog extends BaseDialog1 implements View.OnClickListener {

    private Context context;

    private TextView dialog_cancel;
    private TextView cancelTv;
    private LinearLayout weixin_ll;
    private LinearLayout pengyouquan_ll;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_share);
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
     * Both dialog_cancel and cancel_tv are bound here. cancel_tv has no branch in onClick, so only
     * the final dismiss closes the dialog when it is tapped.
     */
    private void initView(){
        dialog_cancel=(TextView)findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(this);
        cancelTv=(TextView)findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(this);
        weixin_ll = (LinearLayout)findViewById(R.id.weixin_ll);
        weixin_ll.setOnClickListener(this);
        pengyouquan_ll = (LinearLayout)findViewById(R.id.pengyouquan_ll);
        pengyouquan_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId==R.id.weixin_ll){
            weixin();
        }else if(viewId==R.id.pengyouquan_ll){
            pengyouquan();
        }else if(viewId==R.id.dialog_cancel){
            dismiss();
        }
        // This runs after weixin() or pengyouquan() returns, and it is the only close path for
        // cancel_tv.
        dismiss();
    }

    protected abstract void weixin();
    protected abstract void pengyouquan();

}
