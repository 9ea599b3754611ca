/*
 * Settings screen that shows the signed-in user's avatar and nickname, picks which
 * payment-password row to show, and sends each row tap to another screen, the dialer or a logout
 * dialog. initData fires three independent requests, mostly keyed by the stored user id, and their
 * callbacks fill hasPayPwd, tel and username, which the click handler reads later. A new avatar,
 * from the camera or the image selector, is put into files and uploaded. The upload callback
 * stores the returned address in img and then chains a user update, whose success shows that image
 * again.
 */
package com.qs.flyingmouse.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.module.selector.MultiImageSelectorActivity;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetFilesUpload;
import com.qs.flyingmouse.conn.GetSelectByPayPwd;
import com.qs.flyingmouse.conn.GetSelectPhone;
import com.qs.flyingmouse.conn.GetSelectUser;
import com.qs.flyingmouse.conn.GetUpdateUser;
import com.qs.flyingmouse.dialog.CheckDialog;
import com.qs.flyingmouse.dialog.EmptyDialog;
import com.qs.flyingmouse.util.AppManager;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.scale.ScaleScreenHelperFactory;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

/**
 * 设置页
 */
public class SetActivity extends AppV4PictureActivity implements View.OnClickListener {
    //----------------------通用标题----------------------
    @BoundView(isClick = true, value = R.id.left_ll)
    private LinearLayout leftLl;
    @BoundView(R.id.title_tv)
    private TextView titleTv;
    @BoundView(R.id.titlebar_line)
    private TextView titlebarLine;
    //----------------------页面标题----------------------
    @BoundView(isClick = true, value = R.id.userIcon_rl)
    private RelativeLayout userIconRl;
    @BoundView(isClick = true, value = R.id.userNickname_rl)
    private RelativeLayout userNicknameRl;
    @BoundView(isClick = true, value = R.id.set_payment_password_rl)
    private LinearLayout setPaymentPasswordRl;
    @BoundView(isClick = true, value = R.id.modify_payment_password_rl)
    private LinearLayout modifyPaymentPasswordRl;
    @BoundView(isClick = true, value = R.id.change_login_password_rl)
    private RelativeLayout changeLoginPasswordRl;
    @BoundView(isClick = true, value = R.id.contact_us_rl)
    private RelativeLayout contactUsRl;
    @BoundView(isClick = true, value = R.id.log_out_tv)
    private TextView logOutTv;
    @BoundView(R.id.userIcon_iv)
    private ImageView userIconIv;
    @BoundView(R.id.userNickname_tv)
    private TextView userNicknameTv;

    /**
     * Request code for the image selector; onActivityResult acts only on results that carry this
     * code together with RESULT_OK.
     */
    private int REQUEST_CODE = 1000;

    private boolean hasPayPwd = false;
    //是否设置交易密码
    private GetSelectByPayPwd getSelectByPayPwd = new GetSelectByPayPwd(new AsyCallBack<GetSelectByPayPwd.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetSelectByPayPwd.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // hasPayPwd decides which payment-password row is shown. Exactly one of the two is ever
            // visible, so a tap leads either to the set screen or to the modify screen.
            hasPayPwd = info.obj;
            if (hasPayPwd) {
                setPaymentPasswordRl.setVisibility(View.GONE);
                modifyPaymentPasswordRl.setVisibility(View.VISIBLE);
            } else {
                setPaymentPasswordRl.setVisibility(View.VISIBLE);
                modifyPaymentPasswordRl.setVisibility(View.GONE);
            }
        }
    });

    /**
     * Filled by getSelectPhone and stays "" until that request answers, so a contact tap before
     * then opens the dialer with "tel:" and no number.
     */
    private String tel = "";
    private GetSelectPhone getSelectPhone = new GetSelectPhone(new AsyCallBack<GetSelectPhone.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetSelectPhone.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            tel = info.tel;
        }
    });

    /**
     * Shared list handed to getFilesUpload; each new pick clears it first, so only the latest
     * image is sent.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Address of the last uploaded avatar, written by the upload callback and read again by
     * getUpdateUser's callback.
     */
    private String img = "";
    //头像上传
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // The avatar is shown from the uploaded address at once, before the profile update
            // answers, and the update then carries that same address with the stored user id.
            img = info.data;
            Glide.with(context).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(userIconIv);
            getUpdateUser.id = BaseApplication.BasePreferences.readUID();
            getUpdateUser.img = img;
            getUpdateUser.execute();
        }
    });

    /**
     * Saves the new avatar address to the profile; on success it reloads the circle-cropped image
     * from img, and onEnd shows the server's message.
     */
    private GetUpdateUser getUpdateUser = new GetUpdateUser(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object data) throws Exception {
            super.onSuccess(toast, type, data);
            Glide.with(context).load(img).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.mipmap.touxiang).into(userIconIv);
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });

    /**
     * Current nickname, handed to the nickname editor as its "name" extra.
     */
    private String username = "";
    //用户详情
    private GetSelectUser getSelectUser = new GetSelectUser(new AsyCallBack<GetSelectUser.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetSelectUser.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // Shows the default avatar while loading and on error, and binds the load to this
            // activity's lifecycle.
            Glide.with(SetActivity.this).load(info.img).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).into(userIconIv);
            username = info.nickName;
            userNicknameTv.setText(info.nickName);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        // Asks for phone state, storage and camera permissions together under request code 100;
        // the answers come back through onRequestPermissionsResult, which hands them to
        // PermissionGen.
        PermissionGen.with(this).addRequestCode(100).permissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
        initView();
        initData();
    }

    /**
     * The three requests do not depend on each other and may finish in any order, because each
     * callback touches only its own field and views.
     */
    private void initData() {
        getSelectByPayPwd.id = BaseApplication.BasePreferences.readUID();
        getSelectByPayPwd.execute();
        getSelectPhone.id = "2";
        getSelectPhone.execute();
        getSelectUser.id = BaseApplication.BasePreferences.readUID();
        getSelectUser.execute();
    }

    private void initView() {
        titleTv.setText("设置");
        // Sets the title-bar spacer's height to the status bar height, since the status bar above
        // it was made transparent.
        ScaleScreenHelperFactory.getInstance().loadViewWidthHeight(titlebarLine, 0, BaseApplication.getstatusBarHeight());
    }

    /**
     * Runs the three queries again on every resume, so the rows reflect changes made in screens
     * opened from here, such as the nickname or payment-password screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.userIcon_rl:
                showPic();
                break;
            case R.id.userNickname_rl:
                startActivity(new Intent(this, UpdateNicknameActivity.class).putExtra("name", username));
                break;
            // Only one of these two rows is visible at a time, chosen by hasPayPwd.
            case R.id.set_payment_password_rl:
                startVerifyActivity(SetPayPwdActivity.class);
                break;
            case R.id.modify_payment_password_rl:
                startVerifyActivity(UpdatePayPwdActivity.class);
                break;
            case R.id.contact_us_rl:
                onCall(tel);
                break;
            case R.id.log_out_tv:
                // Cancel adds nothing beyond the dialog's own handling; confirm performs the
                // logout.
                EmptyDialog dialog = new EmptyDialog(this) {
                    @Override
                    protected void onLeft() {
                    }

                    @Override
                    protected void onRight() {
                        // Logout clears the stored user id, opens login, clears tags through
                        // setTagUtils, closes MainActivity through AppManager and finishes this
                        // screen, so Back does not return to the signed-in screens.
                        BaseApplication.BasePreferences.saveUID("");
                        startVerifyActivity(LoginActivity.class);
                        BaseApplication.setTagUtils.clearTag();
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                        finish();
                    }
                };
                dialog.setTitle("确定要退出此账号么？");
                dialog.setLeftText("取消");
                dialog.setRightText("确定");
                dialog.show();
                break;
        }
    }

    private void jumpWeb(String urls, String title) {
        Intent intent = new Intent(this, BannerWebActivity.class);
        intent.putExtra("linkurl", urls);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void onCall(String tel) {
        // The dial screen needs no CALL_PHONE permission, so it opens whether or not that is
        // granted.
        callDirectly(tel);
    }

    /**
     * 打开拨号界面
     */
    private void callDirectly(String tel) {
        //创建隐式意图，打开拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // For example, a tel of "12345" becomes the URI "tel:12345".
        Uri data = Uri.parse("tel:" + tel);
        intent.setData(data);
        //判断是否有可处理拨号的应用
        if (intent.resolveActivity(this.getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * The top button takes a photo through the picture base class's startCamera, and the bottom
     * button opens the selector for one gallery image; both paths end in the same upload.
     */
    private void showPic() {
        CheckDialog dialog = new CheckDialog(context) {
            @Override
            protected void TopButton() {
                startCamera(null);
            }

            @Override
            protected void BottomButton() {
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
// 是否显示拍摄图片
                intent.putExtra("show_camera", false);
// 最大可选择图片数量
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 1);
// 选择模式
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                SetActivity.this.startActivityForResult(intent, REQUEST_CODE);
            }
        };
        dialog.setTopText("拍照");
        dialog.setBottomText("从相册里选择");
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // Receives the captured photo's path from the picture base class and replaces the contents
        // of files with it before uploading.
        files.clear();
        files.add(new File(path));
        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        // Camera pictures are kept in an "mrider" folder under external storage.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/mrider";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled or carry another request code are ignored; the loop copies
        // every returned path, and the count cap keeps that to one.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // 获取返回的图片列表
            List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
            files.clear();
            for (int i = 0; i < path.size(); i++) {
                files.add(new File(path.get(i)));
            }
            getFilesUpload.files = files;
            getFilesUpload.execute();
        }
    }
}
