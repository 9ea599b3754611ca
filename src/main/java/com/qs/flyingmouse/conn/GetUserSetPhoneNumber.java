/*
 * Posts a code, phone number, status and id to the endpoint named by Conn.USER_SETPHONENUMBER and
 * turns the reply into a bare success marker.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_SETPHONENUMBER)
public class GetUserSetPhoneNumber extends BaseAsyPost<Object> {


    public String code; // 当前登录用户code
    public String phoneNumber;
    public String status;
    public String id;

    public GetUserSetPhoneNumber(AsyCallBack<Object> back) {
        super(back);
    }


    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // TOAST holds msg for either outcome. "" means success was true; null means it was false
        // or missing.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {

            return "";

        }
        return null;
    }
}
