/*
 * Collects a rider's registration details and submits them: name, ID number, a region picked from
 * three linked lists, two uploaded ID card photos and an agreement checkbox. onCreate reads the
 * phone and id extras and starts loading the region lists through GetAgencyAddress. Tapping either
 * card image sets chooiceImg and opens a camera-or-gallery dialog. The chosen file, from
 * resultPhotoPath or onActivityResult, goes into the shared files list for GetFilesUpload, whose
 * callback uses chooiceImg to store the returned URL in picOne or picTwo. Submit checks each field
 * in turn, then sends everything through GetRiderRegister, whose success stores the UID, opens
 * MainActivity and closes LoginActivity and this screen.
 */
package com.qs.flyingmouse.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.module.selector.MultiImageSelectorActivity;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.Conn;
import com.qs.flyingmouse.conn.GetAgencyAddress;
import com.qs.flyingmouse.conn.GetFilesUpload;
import com.qs.flyingmouse.conn.GetRiderRegister;
import com.qs.flyingmouse.dialog.CheckDialog;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.zcx.helper.activity.AppPictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * Extends AppPictureActivity to use its startCamera, resultPhotoPath and getCameraAbsolutePath
 * hooks. As a View.OnClickListener, its onClick switches on the ids of the views bound with
 * isClick = true.
 */
public class PerfectInformationActivity extends AppPictureActivity implements View.OnClickListener {

    @BoundView(R.id.perfect_information_titleBar)
    private BaseTitleBar perfectInformationTitleBar;
    @BoundView(R.id.contact_information_tv)
    private TextView contactInformationTv;
    @BoundView(R.id.full_name_et)
    private EditText fullNameEt;
    @BoundView(R.id.ID_number_et)
    private EditText IDNumberEt;
    @BoundView(R.id.store_address_tv)
    private TextView storeAddressTv;
    @BoundView(value = R.id.region_selection_rl, isClick = true)
    private RelativeLayout regionSelectionRl;
    @BoundView(R.id.xieyi_iv)
    private ImageView xieyiIv;
    @BoundView(R.id.xieyi_tv)
    private TextView xieyiTv;
    @BoundView(value = R.id.xieyi_ll, isClick = true)
    private LinearLayout xieyiLl;
    @BoundView(value = R.id.submit_complete_tv, isClick = true)
    private TextView submitCompleteTv;


    /**
     * Request code for the gallery selector. onActivityResult only handles results that carry this
     * value.
     */
    private int REQUEST_CODE =1000;
    //地区选择
    private OptionsPickerView pickerView;
    /**
     * The three region lists run in parallel: provinceItems[i] is a province, options2Items[i]
     * holds its cities, and options3Items[i][j] holds the districts of city j. The picker indexes
     * all three with the same positions, so they must stay aligned.
     */
    private List<String> provinceItems = new ArrayList<>();
    public ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private GetAgencyAddress getAgencyAddress = new GetAgencyAddress(new AsyCallBack<GetAgencyAddress.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetAgencyAddress.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            provinceItems.clear();
            for (int i = 0; i<info.list.size();i++){
                provinceItems.add(info.list.get(i).name);
            }
            options2Items.clear();
            options2Items.addAll(info.options2Items);
            options3Items.clear();
            options3Items.addAll(info.options3Items);

        }
    });

    //图片上传
    private String img = "";
    /**
     * One list is reused for every upload, and it is cleared before each new file is added.
     */
    private List<File> files = new ArrayList<>();
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            img = info.data;
            switch (chooiceImg) {
                case 1:
                    picOne = img;
                    setImgData(idCardZhengIv, picOne);
                    break;
                case 2:
                    picTwo = img;
                    setImgData(idCardFanIv, picTwo);
                    break;
            }
        }
    });

    @BoundView(value = R.id.id_card_zheng_iv, isClick = true)
    private ImageView idCardZhengIv;
    @BoundView(value = R.id.id_card_fan_iv, isClick = true)
    private ImageView idCardFanIv;
    /**
     * An empty province is how submit detects that no region was chosen. area may stay empty when
     * the chosen city has no districts.
     */
    private String province = "";
    private String city = "";
    private String area = "";
    private String phone = "";


    /**
     * Agreement text as HTML. The href is not a URL but a key that the click handler in
     * setLinkClickable compares against.
     */
    private String xieyi = "<font color='#999999'>已阅读并同意</font><font color='#00aefe'><a href='飞鼠跑腿服务骑手协议'>飞鼠跑腿服务骑手协议</a></font>";
    private InputMethodManager inputMethodManager;
    /**
     * Flipped by taps on xieyi_ll. Submit refuses to send while this is false.
     */
    private boolean isAgree = false;
    /**
     * Which card image an upload is for: 0 none yet, 1 front (portrait side), 2 back (emblem
     * side).
     */
    private int chooiceImg = 0;
    private String picOne = "";
    private String picTwo = "";
    /**
     * Taken from the launching intent and sent as the id of the registration request.
     */
    private String id = "";
    private GetRiderRegister getRiderRegister = new GetRiderRegister(new AsyCallBack<GetRiderRegister.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetRiderRegister.Info info) throws Exception {
            super.onSuccess(toast, type, info);

            BaseApplication.BasePreferences.saveUID(info.id);
            BaseApplication.setTagUtils.setTags(PerfectInformationActivity.this.context);
            startVerifyActivity(MainActivity.class);
            BaseApplication.INSTANCE.finishActivity(LoginActivity.class);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            // Shows whatever toast text the request reports when it ends.
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });


    /**
     * The placeholder and error image are both the upload-button image, so an empty or failed load
     * still shows the blank upload slot.
     */
    private void setImgData(ImageView imageView, String picurl) {
        Glide.with(PerfectInformationActivity.this).load(picurl)
                .error(getResources().getDrawable(R.mipmap.sf_upload_button01))
                .placeholder(R.mipmap.sf_upload_button01)
                .transform()
                .into(imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
        ImmersionBar.with(this).transparentStatusBar()
                .statusBarDarkFont(true, 0.2f).init();
        // Asks for phone state, storage and camera permissions under request code 100.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
        // phone must be read before initView, because initView displays it.
        phone = getIntent().getStringExtra("phone");
        id = getIntent().getStringExtra("id");
        initView();
         inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The region lists fill in asynchronously. The picker stays closed until they arrive.
        getAgencyAddress.execute(false);
    }

    private void initView(){
        perfectInformationTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // This text is overwritten straight away by the next line.
        xieyiTv.setText(Html.fromHtml(xieyi));
        // getClickableHtml swaps each link for a ClickableSpan. LinkMovementMethod is what lets
        // those spans receive taps.
        xieyiTv.setText(getClickableHtml(xieyi));
        xieyiTv.setMovementMethod(LinkMovementMethod.getInstance());
        contactInformationTv.setText(phone);
    }


    /**
     * The picker is built only once. Its listener keeps the TextView from the first call, so later
     * calls with a different view would still write into the first one.
     */
    private void showPickerView(final TextView text) {// 弹出选择器
        if (pickerView == null) {
            pickerView = new OptionsPickerBuilder(PerfectInformationActivity.this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Example: options1 = 2 and options2 = 0 give province = provinceItems[2] and
                    // city = options2Items[2][0]. If options3Items[2][0] is empty, area becomes ""
                    // and the view shows only province and city.
                    province = provinceItems.get(options1);
                    city = options2Items.get(options1).get(options2);
                    if (options3Items.get(options1).get(options2).size() > 0) {//用来判断当前的地区是否包含区级
                        area = options3Items.get(options1).get(options2).get(options3);
                        text.setText(province + city + area);

                    } else {
                        area = "";
                        text.setText(province + city + area);

                    }
                    text.setTextColor(getResources().getColor(R.color.black333));
                }
            })
                    .setTitleText(getResources().getString(R.string.region_selection))//标题
                    .setDividerColor(Color.BLACK)//设置分割线的颜色
                    .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                    .setContentTextSize(20)//设置滚轮文字大小
                    .setCancelColor(getResources().getColor(R.color.gray65))//取消按钮的颜色
                    .setSubmitColor(getResources().getColor(R.color.mainYellowColor))//确定按钮的颜色
                    .build();
        }
        // Lists are set again on every show, so the picker reflects the current data.
        pickerView.setPicker(provinceItems, options2Items, options3Items);//三级选择器
        pickerView.show();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.id_card_zheng_iv:
                chooiceImg =1;
                showPic();
                break;
            case R.id.id_card_fan_iv:
                chooiceImg =2;
                showPic();
                break;
            case R.id.region_selection_rl:
                if (inputMethodManager != null){
                    // Hides the soft keyboard so it does not cover the picker.
                    inputMethodManager.hideSoftInputFromWindow(IDNumberEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Opens the picker only after provinces and cities have loaded. A tap before that
                // does nothing.
                if (provinceItems.size()>0&&options2Items.size()>0){
                    showPickerView(storeAddressTv);
                }
                break;
            case R.id.xieyi_ll:
                // Toggles the agreement flag and switches the checkbox image between grey and
                // blue.
                if (isAgree) {
                    isAgree = false;
                    xieyiIv.setImageResource(R.mipmap.choice_hui);
                } else {
                    isAgree = true;
                    xieyiIv.setImageResource(R.mipmap.choice_blue);
                }
                break;
            case R.id.submit_complete_tv:
                // Checks run in this order: name, ID number, region, front photo, back photo,
                // agreement. Only the first failing check shows its message, and nothing is sent.
                String name = fullNameEt.getText().toString().trim();
                String idNumber=IDNumberEt.getText().toString().trim();
                if (name.equals("")){
                    UtilToast.show(getResources().getString(R.string.full_name_hint));
                } else if (idNumber.equals("")){
                    UtilToast.show(getResources().getString(R.string.ID_number_hint));
                }else if (province.equals("")){
                    UtilToast.show(getResources().getString(R.string.region_selection_hint));
                }else if (picOne.equals("")){
                    UtilToast.show("上传身份证人像面");
                }else if (picTwo.equals("")){
                    UtilToast.show("上传身份证国徽面");
                }else if (!isAgree){
                    UtilToast.show("请仔细阅读飞鼠跑腿服务骑手协议");
                }else {
                    // All fields are copied onto the shared request object just before it runs.
                    getRiderRegister.id = id;
                    getRiderRegister.province = province;
                    getRiderRegister.city = city;
                    getRiderRegister.area = area;
                    getRiderRegister.name = name;
                    getRiderRegister.idNumber = idNumber;
                    getRiderRegister.zhengIdcard = picOne;
                    getRiderRegister.fanIdcard = picTwo;
                    getRiderRegister.execute();
                }
                break;
        }
    }

    //图片选择
    private void showPic() {
        // Offers two sources. Taking a photo goes through startCamera(null), and choosing from the
        // gallery starts MultiImageSelectorActivity with REQUEST_CODE and a selection count of 1.
        CheckDialog dialog = new CheckDialog(PerfectInformationActivity.this) {
            @Override
            protected void TopButton() {
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                Intent intent = new Intent(PerfectInformationActivity.this.context, MultiImageSelectorActivity.class);
                // 是否显示调用相机拍照
                intent.putExtra("show_camera", false);
                // 最大图片选择数量
                if (chooiceImg == 6)
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                else
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
                // 设置选择模式
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                startActivityForResult(intent, REQUEST_CODE);
            }
        };
        dialog.setTopText("拍照");
        dialog.setBottomText("从相册里选择");
        dialog.show();
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        files.clear();
        files.add(new File(path));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/fmouse";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // 获取选择器返回的数据
                List<String> result = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                files.clear();
                for (int i = 0; i < result.size(); i++)
                    files.add(new File(result.get(i)));
                getFilesUpload.files = files;
                getFilesUpload.execute();
            }
        }
    }

    /**
     * Replaces the URLSpan with a ClickableSpan over the same range and with the same flags, then
     * removes the URLSpan so its default URL handling no longer applies. A tap opens
     * BannerWebActivity. When the href equals the agreement key, it also passes the agreement page
     * address (Conn.SERVICE plus Conn.QISHOUXIEYI) and a title.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url= urlSpan.getURL();
                System.out.println(url);
                Intent intent=new Intent(PerfectInformationActivity.this.context, BannerWebActivity.class);
                if (url.equals("飞鼠跑腿服务骑手协议")) {
                    intent.putExtra("linkurl", Conn.SERVICE + Conn.QISHOUXIEYI);
                    intent.putExtra("title","飞鼠跑腿服务骑手协议");
                }
                PerfectInformationActivity.this.context.startActivity(intent);

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                // Sets the link colour and removes the underline, overriding the colour the HTML
                // gave.
                ds.setColor(Color.parseColor("#0096ED"));
                ds.setUnderlineText(false);
            }
        };
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
        clickableHtmlBuilder.removeSpan(urlSpan);
    }

    /**
     * Parses the HTML and finds every URLSpan across the whole text. Each one is converted in
     * place, and the same builder is returned.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }
}
