/* Stand-in for the helper library com.zcx.helper: the androidx activity base that takes camera photos. */
package com.zcx.helper.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zcx.helper.util.UtilToast;

import java.io.File;

/**
 * startCamera asks the camera app for a photo written to a new file in getCameraAbsolutePath();
 * when it comes back with RESULT_OK and the file exists, resultPhotoPath(target, path) is called.
 */
public class AppV4PictureActivity extends AppV4Activity {

    /** Request code of the camera; subclasses use others (e.g. 1000 for the album). */
    private static final int REQUEST_CAMERA = 0x0CA3;
    private static final String KEY_PATH = "com.zcx.helper.cameraPath";

    private String cameraPath;
    private ImageView cameraTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) cameraPath = savedInstanceState.getString(KEY_PATH);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PATH, cameraPath);
    }

    /** Opens the camera; target (may be null) is handed back to resultPhotoPath. */
    public void startCamera(ImageView target) {
        File dir = new File(getCameraAbsolutePath());
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraPath = file.getAbsolutePath();
        cameraTarget = target;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            UtilToast.show("没有可用的相机");
        }
    }

    /** Folder the camera photos are written to. */
    protected String getCameraAbsolutePath() {
        File dir = getExternalFilesDir("camera");
        return (dir != null ? dir : new File(getCacheDir(), "camera")).getAbsolutePath();
    }

    /** Called with the taken photo's file path. */
    protected void resultPhotoPath(ImageView imageView, String path) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) return;
        String path = cameraPath;
        ImageView target = cameraTarget;
        cameraPath = null;
        cameraTarget = null;
        if (resultCode == RESULT_OK && path != null && new File(path).exists()) {
            resultPhotoPath(target, path);
        }
    }
}
