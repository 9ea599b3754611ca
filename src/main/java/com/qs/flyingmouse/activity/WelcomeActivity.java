/*
 * Splash screen that gates the app on agreement to its terms and on a server version check before
 * routing the user onward. If the terms were not yet accepted, a non-cancelable dialog must be
 * accepted before the version request runs; declining exits the app. The request's callbacks set
 * isNewV and isLoad. When the request ends they start a 3-second delay, after which jumpClass
 * opens login or main depending on the saved user id. A version mismatch leaves the blocking
 * update dialog up, and navigation never happens.
 */
package com.qs.flyingmouse.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.conn.GetRiderVersion;
import com.qs.flyingmouse.dialog.TipsDialog;
import com.qs.flyingmouse.dialog.UpdateDialog;
import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.util.UtilApp;

public class WelcomeActivity extends BaseActivity {
    private TipsDialog dialog;
    private UpdateDialog updateDialog;
    private Handler handler;
    /**
     * Stores the download url first so the update dialog's button can open it later.
     */
    private GetRiderVersion getRiderVersion = new GetRiderVersion(new AsyCallBack<GetRiderVersion.Info>() {

        @Override
        public void onSuccess(String toast, int type, GetRiderVersion.Info info) throws Exception {
            super.onSuccess(toast, type, info);
            url = info.url;
            // Any difference from the installed version name counts, older or newer. Clearing
            // isNewV stops jumpClass from navigating away behind the update dialog.
            if (!info.data.equals(UtilApp.versionName())) {
                showUpdate(info.content);
                isNewV = false;
            }
        }

        @Override
        public void onEnd(String toast, int type) throws Exception {
            super.onEnd(toast, type);
            isLoad = true;
            // The handler is only created here, so the 3-second wait starts after the version
            // request ends rather than at launch.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    tiaozhuan();
                }
            };
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    });
    private String url = "";
    /**
     * Starts true and is cleared only when the server version differs, which keeps the splash from
     * navigating.
     */
    private boolean isNewV = true;
    /**
     * Set when the version request ends. jumpClass checks it so routing never runs before the
     * version check is done.
     */
    private boolean isLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher brings an already-running task to the front, this extra splash closes
        // at once instead of restarting the flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);

        // The saved agreement flag skips the terms dialog on later launches. Only accepting the
        // dialog sets it.
        if (BaseApplication.BasePreferences.readIsAgr()) {
            getRiderVersion.execute();
        } else {
            dialog = new TipsDialog(this) {
                @Override
                public void onSubmit() {
                    BaseApplication.BasePreferences.saveIsAgr(true);
                    getRiderVersion.execute();
                }

                @Override
                public void oncancel() {
                    BaseApplication.INSTANCE.appExit();
                }
            };
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    private void showUpdate(String update) {
        updateDialog = new UpdateDialog(this) {
            @Override
            protected void onRight() {
                // Opens the download url with ACTION_VIEW so another app handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }

            @Override
            protected void onLeft() {
                BaseApplication.INSTANCE.appExit();
            }
        };

        updateDialog.setTitle(update);
        updateDialog.setLeftText("取消");
        updateDialog.setRightText("立即更新");
        updateDialog.setType(1);
        updateDialog.setCancelable(false);
        updateDialog.show();
    }

    private void tiaozhuan() {
        jumpClass();
    }

    /**
     * Routes only when the version check has finished and the versions match. The saved uid picks
     * the target: an empty uid goes to login, any other value goes to main.
     */
    public void jumpClass() {
        if (isLoad) {
            if (isNewV) {
                String uid = BaseApplication.BasePreferences.readUID();
                if (uid.equals("")) { // 未登录跳转至登录页面
                    startVerifyActivity(LoginActivity.class);
                } else {// 已登录跳转至应用主页面
                    startVerifyActivity(MainActivity.class);
                }
                // Finishing the splash keeps it out of the back stack behind the opened screen.
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
        if (updateDialog != null) updateDialog.dismiss();
        // A splash left before its delay ends opens no screen afterwards.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }


}
