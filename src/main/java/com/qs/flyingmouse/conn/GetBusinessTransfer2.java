/*
 * Posts a withdrawal of amount to the bank card bankId for id. The parser stores msg in TOAST and
 * returns an empty string on success, null otherwise.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 快递员提现入银行卡
 */
@HttpInlet(Conn.BUSINESS_TRANSFER2)
public class GetBusinessTransfer2 extends BaseAsyPost<Object> {

    public String id;

    public String bankId;
    public String amount;

    public GetBusinessTransfer2(AsyCallBack<Object> back) {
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
