/*
 * Sets a password from pwd, code and phoneNumbers. msg is kept in TOAST whatever the outcome, and
 * the result is "" when success is true and null otherwise.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//注册+重置密码
@HttpInlet(Conn.RIDER_SETPWD)
public class GetSetPwd extends BaseAsyPost<Object> {
    /***	pwd:密码**/
    /*** code:验证码**/
    /*** phoneNumbers:手机号码**/
    public String pwd;
    public String code;
    public String phoneNumbers;

    public GetSetPwd(AsyCallBack<Object> back) {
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
