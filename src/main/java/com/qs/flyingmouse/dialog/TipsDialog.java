/*
 * Shows a consent dialog whose message carries two HTML anchors that open in-app web pages.
 * getClickableHtml parses the HTML and hands each URLSpan to setLinkClickable, which swaps it for
 * a ClickableSpan that starts WebActivity with an address built from Conn and a title chosen by
 * the anchor's href text. The cancel and submit buttons call the abstract oncancel and onSubmit
 * hooks and then dismiss the dialog. setContentView must run before any findViewById, because the
 * views only exist after the layout is set.
 */
package com.qs.flyingmouse.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.qs.flyingmouse.R;
import com.qs.flyingmouse.activity.WebActivity;
import com.qs.flyingmouse.conn.Conn;

public abstract class TipsDialog extends BaseDialog1 {
    private TextView tv_name;
    private Context context;

    public TipsDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        this.context = context;
        tv_name = findViewById(R.id.tv_name);
        tv_name.setText(Html.fromHtml("请你务必审慎阅读、充分理解\u201c用户协议\u201d和\u201c隐私政策\u201d各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#085649'><a href='服务协议'>《服务协议》</a></font>和<font color='#085649'><a href='" +
                "隐私政策'>《隐私政策》</a></font>了解详细信息。如你同意，请点击\u201c同意\u201d开始接受我们的服务。"));
        // Without LinkMovementMethod, taps on the text never reach ClickableSpan.onClick, so the
        // links would not respond.
        tv_name.setMovementMethod(LinkMovementMethod.getInstance());
        // Replaces the plain parsed text with the version whose anchors are ClickableSpans, so the
        // dialog's links open WebActivity.
        tv_name.setText(getClickableHtml("请你务必审慎阅读、充分理解\u201c用户协议\u201d和\u201c隐私政策\u201d各条款，包括但不限于：访问您的地理位置、获取您的相册内容等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在您的手机号中查看、变更、删除个人信息并管理你的授权。你可阅读<font color='#085649'><a href='服务协议'>《服务协议》</a></font>和<font color='#085649'><a href='隐私政策'>《隐私政策》</a></font>了解详细信息。如你同意，请点击\u201c同意\u201d开始接受我们的服务。"));

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subclass hook runs while the dialog is still showing, and dismiss follows
                // it.
                oncancel();
                dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmit();
                dismiss();
            }
        });

    }

    /**
     * Lays a ClickableSpan over the same range and flags as the given URLSpan, which is then
     * removed so that a tap runs the ClickableSpan.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        // Range and flags are read before removeSpan, because a span that has been removed reports
        // a start and end of -1.
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);

        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {

                String url = urlSpan.getURL();
                System.out.println(url);
                Intent intent = new Intent(context, WebActivity.class);
                // The href here is a key, not a web address: only "服务协议" and "隐私政策" start
                // WebActivity, and a tap on any other href does nothing.
                if (url.equals("服务协议")) {
                    intent.putExtra("linkurl", Conn.SERVICE + Conn.FUWUXIEYI);
                    intent.putExtra("title", "服务协议");
                    context.startActivity(intent);

                } else if (url.equals("隐私政策")) {
                    intent.putExtra("linkurl", Conn.SERVICE + Conn.YINSIZHENGCE);
                    intent.putExtra("title", "隐私政策");
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link text in #f29119 with no underline.
                ds.setColor(Color.parseColor("#f29119"));//设置颜色
                ds.setUnderlineText(false);//设置下划线
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    private CharSequence getClickableHtml(String html) {

        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects every anchor across the whole text; this message yields two URLSpans, one for
        // each agreement.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan urlSpan : urls) {
            setLinkClickable(clickableHtmlBuilder, urlSpan);
        }
        return clickableHtmlBuilder;
    }

    public abstract void onSubmit();

    public abstract void oncancel();

}
