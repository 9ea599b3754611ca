/*
 * Posts the id of a withdrawal account to unbind it. TOAST always receives msg, and the result is
 * an empty string on success and null otherwise.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 快递员解绑提现账号
 */
@HttpInlet(Conn.RIDERBANK_DELETE)
public class GetRiderBankDelete extends BaseAsyPost<Object> {

    public String id;

    public GetRiderBankDelete(AsyCallBack<Object> back) {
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
