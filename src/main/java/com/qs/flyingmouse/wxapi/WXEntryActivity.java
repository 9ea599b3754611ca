/*
 * Passes each incoming intent, whether on create or to a reused instance, to the WeChat SDK, which
 * calls back onReq or onResp. Sign-in answers are handled here and the screen closes at once.
 * Share answers are handed on, and the screen stays open until that listener closes it.
 */
package com.qs.flyingmouse.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's callback screen, without a layout. A share response goes to BaseApplication.wxShare,
 * whose listener closes this screen; a sign-in response sets BaseApplication.Code and tells
 * WithdrawActivity through the "authlogin" broadcast.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first, so handleIntent reads the new intent rather than the one that
        // created the screen.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        // An intent the SDK cannot read brings no response, so nothing would close this screen.
        if (!BaseApplication.mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            // A failed or cancelled sign-in leaves Code unchanged and sends no broadcast, but the
            // screen still closes.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                BaseApplication.Code = ((SendAuth.Resp) baseResp).code;
                // WithdrawActivity's receiver is not exported, so the broadcast stays in this app.
                sendBroadcast(new Intent("authlogin").setPackage(getPackageName()));
            }
            finish();
        } else {
            // Every response that is not a sign-in is handed to the share object.
            BaseApplication.wxShare.onResp(baseResp);
        }
    }
}
