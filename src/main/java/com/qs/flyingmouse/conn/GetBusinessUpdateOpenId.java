/*
 * Posts an id together with an openId to link a third-party login to the account. The parser
 * records msg in TOAST and returns an empty string on success, null otherwise.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 第三方登录后关联
 */
@HttpInlet(Conn.BUSINESS_UPDATEOPENID)
public class GetBusinessUpdateOpenId extends BaseAsyPost<Object> {

    public String id;
    public String openId;

    public GetBusinessUpdateOpenId(AsyCallBack<Object> back) {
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
