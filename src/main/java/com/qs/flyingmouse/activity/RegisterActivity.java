/*
 * Runs a registration screen that collects real name, ID number, phone, SMS code, password and a
 * province/city/area choice, checks them locally and submits them through the register request,
 * closing the screen when that succeeds. On creation it starts loading the address tree, whose
 * three parallel lists feed the options picker; a pick there fills province, city and area, which
 * registration then requires. The code button sends the phone number and starts the button's
 * countdown once the send succeeds. The agreement line is parsed from HTML, and its two links
 * become clickable spans that open a web page for the service agreement or the privacy policy.
 */
package com.qs.flyingmouse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.Conn;
import com.qs.flyingmouse.conn.GetAgencyAddress;
import com.qs.flyingmouse.conn.GetRegister;
import com.qs.flyingmouse.conn.GetSetSendSms;
import com.qs.flyingmouse.view.AppGetVerification;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BoundView(value = R.id.titlebar_line)
    private TextView titlebarLine;
    @BoundView(value = R.id.title_tv)
    private TextView titleTv;
    @BoundView(value = R.id.left_ll, isClick = true)
    private LinearLayout leftLl;
    @BoundView(value = R.id.register_realname_et)
    private EditText registerRealnameEt;
    @BoundView(value = R.id.register_idNum_et)
    private EditText registerIdNumEt;
    @BoundView(value = R.id.register_phone_et)
    private EditText registerPhoneEt;
    @BoundView(value = R.id.register_code_et)
    private EditText registerCodeEt;
    @BoundView(value = R.id.register_get_code, isClick = true)
    private AppGetVerification registerGetCode;
    /**
     * Agreement checkbox state, toggled by the xy_ll row and checked last before registering; it
     * starts false, so the user must tick it before any register request is sent.
     */
    private boolean isAgree = false;
    @BoundView(value = R.id.register_password_et)
    private EditText registerPasswordEt;
    @BoundView(value = R.id.register_login_pwd_img)
    private ImageView registerLoginPwdImg;
    @BoundView(value = R.id.register_login_pwd_right_ll, isClick = true)
    private LinearLayout registerLoginPwdRightLl;
    @BoundView(value = R.id.register_address_rl, isClick = true)
    private RelativeLayout registerAddressRl;
    @BoundView(value = R.id.register_address_tv)
    private TextView registerAddressTv;
    @BoundView(value = R.id.register_tv, isClick = true)
    private TextView registerTv;
    @BoundView(value = R.id.xy_ll, isClick = true)
    private LinearLayout xyLl;
    @BoundView(value = R.id.xy_iv)
    private ImageView xyIv;
    @BoundView(value = R.id.xy_tv)
    private TextView xyTv;

    private String mobile = "";
    private String pwd1 = "";
    /**
     * True while the password field is masked; each tap on the eye area flips it and swaps the
     * field's transformation and icon together.
     */
    private boolean isChecked = true;//眼睛

    /**
     * Register request whose fields are filled in onClick just before execute; success closes this
     * screen, and onEnd shows the returned toast message to the user.
     */
    private GetRegister getRegister = new GetRegister(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object info) throws Exception {
            super.onSuccess(toast, type, info);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    //收货省市区数据
    private OptionsPickerView pickerView;
    /**
     * Parallel lists in the shape the picker expects: provinceItems.get(i) is a province,
     * options2Items.get(i) holds its cities, and options3Items.get(i).get(j) holds the areas of
     * city j.
     */
    private List<String> provinceItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private GetAgencyAddress getAgencyAddress = new GetAgencyAddress(new AsyCallBack<GetAgencyAddress.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAgencyAddress.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Each list is cleared before refilling, so a repeated load replaces entries instead
            // of appending duplicates.
            provinceItems.clear();
            for (int i = 0; i < info.list.size(); i++) {
                provinceItems.add(info.list.get(i).name);
            }
            options2Items.clear();
            options2Items.addAll(info.options2Items);
            options3Items.clear();
            options3Items.addAll(info.options3Items);
        }
    });

    private String tel = "";

    //获取验证码
    private GetSetSendSms getSetSendSms = new GetSetSendSms(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object info) throws Exception {
            super.onSuccess(toast, type, info);
            // The countdown starts only after the send succeeds, so a failed send leaves the
            // button ready to tap again.
            registerGetCode.startCountDown();
            tel = getSetSendSms.phoneNumbers;
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Stay empty until a picker selection sets all three at once; registration checks only area,
     * which is enough because the picker never sets one without the others.
     */
    private String province = "", city = "", area = "";

    /**
     * The href values are not real addresses but keys that the click handler in setLinkClickable
     * compares to pick which page to open.
     */
    private String url = "<font color='#656565'>我已阅读并同意</font><font color='#f2911b'><a href='服务协议'>《服务协议》</a></font><font color='#656565'>和</font><font color='#f2911b'><a href='隐私政策'>《隐私政策》</a></font>";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());

        xyTv.setText(Html.fromHtml(url));
        //必须要加上这一句，否则点击事件无效
        xyTv.setMovementMethod(LinkMovementMethod.getInstance());
        xyTv.setText(getClickableHtml(url));

        // Loads the address data at startup so the picker has items when first opened; if the user
        // opens it before the response arrives, the lists are still empty.
        getAgencyAddress.execute(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.register_get_code://获取验证码
                // The phone number is only checked for being non-empty here; its format is left to
                // the server.
                mobile = registerPhoneEt.getText().toString().trim();
                if (mobile.equals("")) {
                    UtilToast.show("请输入手机号");
                    return;
                }
                getSetSendSms.phoneNumbers = mobile;
                // Tells the SMS request which purpose the code is sent for.
                getSetSendSms.state = "riderRegister";
                getSetSendSms.execute();
                break;
            case R.id.register_login_pwd_right_ll: //显示或者隐藏密码
                if (isChecked) {
                    registerPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isChecked = false;
                    registerLoginPwdImg.setImageResource(R.mipmap.mima_xs);
                } else {
                    registerPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isChecked = true;
                    registerLoginPwdImg.setImageResource(R.mipmap.mima_bxs);
                }
                break;
            case R.id.register_address_rl://接单城市
                showPickerView(registerAddressTv);
                break;
            case R.id.register_tv://注册
                // Inputs are trimmed, so a password of spaces alone counts as empty and
                // surrounding spaces are never sent.
                String realName = registerRealnameEt.getText().toString().trim();
                String idNum = registerIdNumEt.getText().toString().trim();
                mobile = registerPhoneEt.getText().toString().trim();
                String code = registerCodeEt.getText().toString().trim();
                pwd1 = registerPasswordEt.getText().toString().trim();
                // Checks run in order and the first failure shows its hint and stops, so only one
                // message appears per tap.
                if (realName.equals("")) {
                    UtilToast.show(getResources().getString(R.string.real_name_hint));
                    return;
                }
                if (idNum.equals("")) {
                    UtilToast.show(getResources().getString(R.string.id_number_hint));
                    return;
                }
                if (mobile.equals("")) {
                    UtilToast.show(getResources().getString(R.string.register_phone_number_hint));
                    return;
                }
                if (code.equals("")) {
                    UtilToast.show("请输入验证码");
                    return;
                }
                if (pwd1.length() == 0) {
                    UtilToast.show(getResources().getString(R.string.password_hint));
                    return;
                }
                // Length is measured after trimming: "12345" (5 characters) is rejected, while 6
                // to 16 characters pass.
                if (pwd1.length() < 6 || pwd1.length() > 16) {
                    UtilToast.show(getResources().getString(R.string.password_hint2));
                    return;
                }
                if (area.equals("")) {
                    UtilToast.show(getResources().getString(R.string.receiving_city_hint));
                    return;
                }
                if (!isAgree) {
                    UtilToast.show(getResources().getString(R.string.register_xieyi));
                    return;
                }
                // All fields are copied into the request object just before execute, so it always
                // sends the latest values.
                getRegister.name = realName;
                getRegister.idNumber = idNum;
                getRegister.tel = mobile;
                getRegister.pwd = pwd1;
                getRegister.province = province;
                getRegister.city = city;
                getRegister.area = area;
                getRegister.code = code;
                getRegister.execute();
                break;
            case R.id.xy_ll:
                // Flips the agreement state and shows the matching checked or unchecked icon.
                if (isAgree) {
                    isAgree = false;
                    xyIv.setImageResource(R.mipmap.xy_wx);
                } else {
                    isAgree = true;
                    xyIv.setImageResource(R.mipmap.xy_yx);
                }
                break;
        }
    }

    /**
     * Builds the picker lazily on first use and reuses it; the listener keeps the TextView passed
     * on that first call. The data is reset each time it is shown, so it reflects the latest
     * address load.
     */
    private void showPickerView(final TextView textView) { // 弹出选择器
        if (pickerView == null) {
            pickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The three indices walk the parallel lists; for example a pick of (1, 0, 2)
                    // reads provinceItems[1], options2Items[1][0] and options3Items[1][0][2]. The
                    // label joins the three names with no separator.
                    province = provinceItems.get(options1);
                    city = options2Items.get(options1).get(option2);
                    area = options3Items.get(options1).get(option2).get(options3);
                    textView.setText(province + city + area);
                    textView.setTextColor(getResources().getColor(R.color.gray32));
                }
            }).setTitleText(getResources().getString(R.string.receiving_city))
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setContentTextSize(20)
                    .setCancelColor(getResources().getColor(R.color.gray65))
                    .setSubmitColor(getResources().getColor(R.color.mainYellowColor))
                    .build();
        }
        // Passing the lists again on every show keeps the picker in step with data that may have
        // arrived after it was built.
        pickerView.setPicker(provinceItems, options2Items, options3Items);
        pickerView.show();
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags, so the tap runs the
     * handler below rather than the default link action.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View view) {
                String url = urlSpan.getURL();
                System.out.println(url);
                Intent intent = new Intent(context, WebActivity.class);
                // Only the two known keys open a page; any other href value does nothing. Each
                // opens WebActivity with the page address built from Conn constants, a title and
                // an empty id extra.
                if (url.equals("服务协议")) {
                    intent.putExtra("linkurl", Conn.SERVICE + Conn.FUWUXIEYI);
                    intent.putExtra("title", "服务协议");
                    intent.putExtra("id", "");
                    context.startActivity(intent);
                } else if (url.equals("隐私政策")) {
                    intent.putExtra("linkurl", Conn.SERVICE + Conn.YINSIZHENGCE);
                    intent.putExtra("title", "隐私政策");
                    intent.putExtra("id", "");
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                //设置文字颜色
                ds.setColor(getResources().getColor(R.color.mainYellowColor));
                // 去掉下划线
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        // Removing the URLSpan leaves the ClickableSpan as the only click target on that range.
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    /**
     * Parses the HTML, copies it into a mutable builder so spans can be changed, and converts each
     * link span in the full text before returning the builder.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // Collects the link spans first and then changes the builder in the loop, which leaves the
        // fetched array unaffected by the changes.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
