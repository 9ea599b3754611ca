/*
 * Robolectric tests that give WXEntryActivity responses in the intent form WeChat uses and check
 * what each one causes. fromWeChat packs a BaseResp with the message extras, and
 * tokenExchangeFailed reads the captured log to see whether a token exchange was tried and failed.
 * Share responses should toast and close the screen. Sign-in responses should set
 * BaseApplication.Code only on success, with WithdrawActivity already open to take the code.
 */
package com.qs.flyingmouse.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qs.flyingmouse.AppTestCase;
import com.qs.flyingmouse.BaseApplication;
import com.qs.flyingmouse.R;
import com.qs.flyingmouse.activity.WithdrawActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AppTestCase {

    /** The intent WeChat starts WXEntryActivity with to hand back resp (the keys IWXAPI.handleIntent reads). */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        String pkg = "com.tencent.mm";
        int sdk = 0x27000D00; // any WeChat version number
        // The checksum call is passed the same content, sdk and pkg values as the extras beside
        // it, so a change to any of those values must reach this call too.
        return new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", pkg)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, pkg));
    }

    private static boolean tokenExchangeFailed() {
        // Matches the whole message "onFailure: " with nothing after it, not just a prefix; any
        // log written earlier in the same test counts as well.
        return ShadowLog.getLogsForTag("dr").stream().anyMatch(l -> l.msg.equals("onFailure: "));
    }

    @Test
    public void shareResponsesReachTheShareListenerAndCloseTheScreen() {
        // codes and toasts are paired by index, so both arrays must keep the same order and
        // length; each pass launches a fresh WXEntryActivity.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED};
        String[] toasts = {"分享成功", "已取消分享", "分享失败"};
        for (int i = 0; i < codes.length; i++) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = codes[i];
            WXEntryActivity entry = launch(WXEntryActivity.class, fromWeChat(resp));
            assertEquals(toasts[i], toast());
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void anIntentNotFromWeChatClosesTheScreen() {
        // This intent carries only a command type and none of the message extras, so the screen
        // must close without any toast.
        WXEntryActivity entry = launch(WXEntryActivity.class, new Intent().putExtra("_wxapi_command_type", 2));
        assertTrue(entry.isFinishing());
        assertNull(toast());
    }

    @Test
    public void signInCodeReachesWithdrawsTokenExchange() throws Exception {
        String id = signedIn("13800000001");
        WithdrawActivity withdraw = launch(WithdrawActivity.class);
        click(withdraw, R.id.wechat_rl);
        click(withdraw, R.id.wx_bind_ll);

        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        denied.code = "denied-code";
        assertTrue(launch(WXEntryActivity.class, fromWeChat(denied)).isFinishing());
        // The denied response closes the screen without storing its code and tries no token
        // exchange, so no failure has been logged at this point.
        assertNotEquals("denied-code", BaseApplication.Code);
        assertFalse(tokenExchangeFailed());

        SendAuth.Resp ok = new SendAuth.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        ok.code = "auth-code-1";
        ok.state = "wx_login_duzun";
        assertTrue(launch(WXEntryActivity.class, fromWeChat(ok)).isFinishing());
        assertEquals("auth-code-1", BaseApplication.Code);
        // WeChat's token server cannot be reached here, so the exchange fails and nothing is bound.
        waitUntil(WXEntryActivityTest::tokenExchangeFailed);
        settle();
        // Once the failed exchange has settled, the label still offers 绑定微信.
        assertEquals("绑定微信", ((TextView) withdraw.findViewById(R.id.binding_wechat_tv)).getText().toString());
        assertEquals("0", api("riderBank/selectByRiderId", "riderId", id).getString("str"));
    }
}
