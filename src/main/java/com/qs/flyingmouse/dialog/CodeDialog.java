/*
 * Collects a receipt code from a VerifyCodeView and hands it to the subclass's onSubmit. On a
 * submit tap, the dialog reads the entered text, shows a toast if it is empty or shorter than six
 * characters, and otherwise calls onSubmit; the close row only dismisses.
 */
package com.qs.flyingmouse.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qs.flyingmouse.R;
import com.qs.flyingmouse.view.VerifyCodeView;
import com.zcx.helper.util.UtilToast;

public abstract class CodeDialog extends BaseDialog1{

    private TextView tv_submit;
    private LinearLayout guanbiLl;
    private VerifyCodeView codeView;
    private Context context;

    public CodeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_code);
        this.context = context;
        guanbiLl = (LinearLayout) findViewById(R.id.guanbi_ll);
        codeView = (VerifyCodeView) findViewById(R.id.codeView);
        tv_submit= (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read again at tap time, so the result does not depend on
                // inputComplete having fired. For example, "12345" fails the length check and
                // shows a toast, while "123456" reaches onSubmit.
                codeStr=codeView.getEditContent();
                if(codeStr.equals("")){
                    UtilToast.show("请输入收货码");
                }else if(codeStr.length()<6){
                    UtilToast.show("收货码必须为6位数字");
                }else{
                    onSubmit(codeStr);
                }
                // This runs after every branch, so the dialog also closes when a toast has
                // rejected the input.
                dismiss();
            }
        });

        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                codeStr=codeView.getEditContent();
            }

            @Override
            public void invalidContent() {

            }
        });

        guanbiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * codeStr starts as "" and both listeners overwrite it with the field's latest contents.
     */
    private String codeStr="";

    public void setBtnText(String str){
        if(tv_submit!=null){
            tv_submit.setText(str);
        }
    }

    public abstract void onSubmit(String str);
}
