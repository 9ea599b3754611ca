/*
 * Builds a web-page message, wraps it in a send request for a chat or for moments, and sends it
 * through the app's shared API. The answer comes back later to onResp, which routes it by error
 * code to the one listener set through setListener.
 */
package com.qs.flyingmouse.share;

import android.content.Context;

import com.qs.flyingmouse.BaseApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * 微信分享: sends a web page to a chat or to moments through BaseApplication.mWxApi. WeChat answers
 * through WXEntryActivity, which hands the response to onResp.
 */
public class WXShare {

    /**
     * Only one listener is held: a later setListener replaces it, and with none set, responses are
     * dropped.
     */
    private OnResponseListener listener;

    /**
     * Application-scoped; sending goes through BaseApplication.mWxApi, which needs no context here.
     */
    public WXShare(Context context) {
    }

    public WXShare setListener(OnResponseListener listener) {
        this.listener = listener;
        // Returns this, so creating the object and setting the listener can be chained.
        return this;
    }

    /**
     * scene 0 分享给好友, 1 分享到朋友圈.
     */
    public void share(int scene, String title, String des, String url) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = des;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp gives each request its own transaction string.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1, not just 0, goes to a chat.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        BaseApplication.mWxApi.sendReq(req);
    }

    /**
     * Passes a share response on to the listener.
     */
    public void onResp(BaseResp resp) {
        if (listener == null) {
            return;
        }
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                listener.onSuccess();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                listener.onCancel();
                break;
            default:
                // Every code other than OK and user cancel ends here, with the response's errStr
                // passed on.
                listener.onFail(resp.errStr);
                break;
        }
    }
}
