/*
 * Sends an order id and a receipt code to the endpoint named by Conn.UPDATERUNORDERSTATUS6; the
 * reply only tells whether the server accepted them.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATERUNORDERSTATUS6)
public class GetUpdateRunOrderStatus6 extends BaseAsyPost<Object> {

    public String id; //订单id
    public String code; //收货码

    public GetUpdateRunOrderStatus6(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // msg goes into TOAST. A true success flag returns ""; a false or missing flag returns
        // null, as optBoolean defaults to false.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {

            return "";
        }
        return null;
    }
}
