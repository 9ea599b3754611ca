/*
 * Lets a rider photograph or pick goods images at pickup, upload them, and then mark the order
 * with the uploaded image. The camera path (resultPhotoPath) and the gallery path
 * (onActivityResult) both fill the shared files list and run the same upload request. A successful
 * upload stores the server's image string in img and previews it. Submit is blocked until img is
 * set. It then sends the order id and img in the status update, and a successful update closes the
 * screen.
 */
package com.qs.flyingmouse.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.module.selector.MultiImageSelectorActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetFilesUpload;
import com.qs.flyingmouse.conn.GetUpdateRunOrderStatus5;
import com.qs.flyingmouse.view.BaseTitleBar;
import com.qs.flyingmouse.view.CornerTransform;
import com.zcx.helper.activity.AppV4PictureActivity;
import com.zcx.helper.bound.BoundView;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionGen;

public class UploadVoucherActivity extends AppV4PictureActivity implements View.OnClickListener {
    @BoundView(value = R.id.take_photos_titleBar)
    private BaseTitleBar takePhotosTitleBar;
    @BoundView(value = R.id.photograph_ll, isClick = true)
    private LinearLayout photographLl;
    @BoundView(value = R.id.pic_iv)
    private ImageView picIv;
    @BoundView(value = R.id.submit_tv, isClick = true)
    private TextView submitTv;
    /**
     * Cleared before every pick. The same list object is handed to the upload request, so the
     * request always sees the latest selection.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Stays empty until an upload succeeds. The submit button checks for the empty string to
     * decide whether the status update may run.
     */
    private String img = "";
    private GetFilesUpload getFilesUpload = new GetFilesUpload(new AsyCallBack<GetFilesUpload.Info>() {
        @Override
        public void onSuccess(String toast, int type, GetFilesUpload.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            // A later upload overwrites this value, so only the most recent uploaded image is
            // submitted with the order.
            img = info.data;

            // The corner radius is 10dp turned into pixels by dip2px, so it looks the same on
            // every screen density.
            CornerTransform transform = new CornerTransform(context, dip2px(context, 10f));
            transform.setExceptCorner(false, false, false, false);

            // skipMemoryCache keeps Glide from serving this preview out of its in-memory cache.
            Glide.with(context).load(img).skipMemoryCache(true).transform(transform).into(picIv);
        }
    });
    private GetUpdateRunOrderStatus5 getUpdateRunOrderStatus5 = new GetUpdateRunOrderStatus5(new AsyCallBack<Object>() {
        @Override
        public void onSuccess(String toast, int type, Object o) throws Exception {
            super.onSuccess(toast, type, o);
            finish();
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            UtilToast.show(toast);
        }
    });
    /**
     * Order id taken from the launching intent. It is paired with img in the status update.
     */
    private String id = "";

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_voucher);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true, 0.2f)
                .init();

        // Permission results come back through onRequestPermissionsResult, which hands them to
        // PermissionGen under request code 100.
        PermissionGen.with(this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .request();

        // getStringExtra returns null when the intent has no "id" extra, which replaces the empty
        // default.
        id = getIntent().getStringExtra("id");

        initView();
    }


    private void initView() {
        takePhotosTitleBar.setBottomLineVisibility(View.GONE);
        takePhotosTitleBar.setLeftImageResource(R.mipmap.back_b, 15, 31);
        takePhotosTitleBar.setTitleColor(getResources().getColor(R.color.white));
        takePhotosTitleBar.setBackgroundColor(getResources().getColor(R.color.blue_00adfe));

        takePhotosTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photograph_ll:
                // Passes no target view. The captured path arrives in resultPhotoPath, which
                // uploads the photo and does not display it directly.
                startCamera(null);
                break;
            case R.id.submit_tv:
                // Until an upload has succeeded, tapping submit only shows a toast asking for a
                // pickup photo.
                if (img.equals("")) {
                    UtilToast.show("为了避免货物纠纷，请在取货时进行检查并拍照存证");
                } else {
                    getUpdateRunOrderStatus5.id = id;
                    getUpdateRunOrderStatus5.image = img;
                    getUpdateRunOrderStatus5.execute();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }


    @Override
    protected void resultPhotoPath(ImageView imageView, String path) {
        // Clearing first means each camera shot replaces any earlier selection, so exactly one
        // file is uploaded.
        files.clear();
        files.add(new File(path));

        getFilesUpload.files = files;
        getFilesUpload.execute();
    }

    @Override
    protected String getCameraAbsolutePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + "mrider";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1000 carries the multi-image selector's result. Each returned path
            // becomes a File, so picking three images uploads three files in one request.
            case 1000:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> images = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                    files.clear();
                    for (int i = 0; i < images.size(); i++) {
                        files.add(new File(images.get(i)));
                    }

                    getFilesUpload.files = files;
                    getFilesUpload.execute();
                }
                break;
        }
    }
}
