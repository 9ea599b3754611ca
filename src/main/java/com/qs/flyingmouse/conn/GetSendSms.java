/*
 * Asks for a verification code, sending id and status. The reply's msg goes into TOAST before the
 * success check, so it is set on failure too.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//获取验证码
@HttpInlet(Conn.SENDSMS)
public class GetSendSms extends BaseAsyPost<Object> {
    /***	status:验证码状态，0代表注册验证码，1代表提现验证码，2代表修改登录密码验证码**/
    public String id;
    public String status;

    public GetSendSms(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {
            // The empty string marks success because the reply carries no payload; null marks
            // failure.
            return "";
        }
        return null;
    }
}
