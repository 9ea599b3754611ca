/*
 * Posts a status update for cart order id with latitude and longitude. It differs from the other
 * two status requests only in its endpoint constant; after saving msg in TOAST it returns "" on
 * success and null otherwise.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//代买已购买，
@HttpInlet(Conn.CARTORDER_UPDATERUNORDERSTATUS5)
public class GetUpdateCartOrderStatus5 extends BaseAsyPost<Object> {
    /***	代买订单ID**/
    public String id;
    public String latitude;
    public String longitude;

    public GetUpdateCartOrderStatus5(AsyCallBack<Object> back) {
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
