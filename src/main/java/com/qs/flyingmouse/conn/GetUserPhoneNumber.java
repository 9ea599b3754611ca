/*
 * Posts a code, status and id to the endpoint named by Conn.USER_PHONENUMBER; no reply data is
 * read beyond msg and the success flag.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.USER_PHONENUMBER)
public class GetUserPhoneNumber extends BaseAsyPost<Object> {


    public String code; // 当前登录用户code
    public String status;
    public String id;

    public GetUserPhoneNumber(AsyCallBack<Object> back) {
        super(back);
    }


    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // msg lands in TOAST. A true success flag returns ""; a false or absent flag returns null.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {

            return "";

        }
        return null;
    }
}
