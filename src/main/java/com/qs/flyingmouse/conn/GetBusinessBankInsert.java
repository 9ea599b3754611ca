/*
 * Posts a bank card with owner, phone, code and identity-document fields to riderBank/insert. The
 * parser keeps msg in TOAST and returns an empty string on success, null otherwise.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 商家添加银行卡
 */
@HttpInlet(Conn.BUSINESSBANK_INSERT)
public class GetBusinessBankInsert extends BaseAsyPost<Object> {

    public String tel;
    public String code;
    public String name;
    public String riderId;
    public String bankNumber;
    public String bankType;
    public String documentType;
    public String documentNumber;

    public GetBusinessBankInsert(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // TOAST is set before the success check, so the server message is kept for failures as
        // well.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {
            return "";
        }
        return null;
    }
}
