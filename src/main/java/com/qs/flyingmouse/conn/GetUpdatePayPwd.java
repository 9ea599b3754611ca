/*
 * Posts a pay-password change to the endpoint named by Conn.UPDATEPAYPWD, using the fields the
 * caller fills in, and reduces the JSON reply to a success marker.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATEPAYPWD)
public class GetUpdatePayPwd extends BaseAsyPost<Object> {

    public String userId; // 当前登录用户id
    public String oldPayPwd; // 旧密码
    public String newPayPwd; //新密码

    public GetUpdatePayPwd(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // The reply's msg goes into TOAST on both success and failure; the method returns "" for
        // success and null otherwise.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {


            return "";
        }
        return null;
    }
}
