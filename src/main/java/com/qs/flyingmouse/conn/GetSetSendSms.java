/*
 * Requests an SMS to phoneNumbers with the given state. The reply is reduced to its msg, stored in
 * TOAST, and a non-null "" result is returned only when success is true.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//更改手机号和 发送验证短信
@HttpInlet(Conn.SETSENDSMS)
public class GetSetSendSms extends BaseAsyPost<Object> {
    /***	state:验证码状态，0代表注册验证码，1代表提现验证码，2代表修改登录密码验证码**/
    /*** phoneNumbers:手机号码**/
    public String state;
    public String phoneNumbers;

    public GetSetSendSms(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
