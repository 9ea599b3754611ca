/*
 * Posts an order id to the endpoint named by Conn.UPDATERUNORDERSTATUS4 and reduces the JSON reply
 * to a plain success result.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATERUNORDERSTATUS4)
public class GetUpdateRunOrderStatus4 extends BaseAsyPost<Object> {

    public String id; //订单id

    public GetUpdateRunOrderStatus4(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // msg goes into TOAST either way. A true success flag returns ""; anything else, including
        // a missing flag, returns null.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {

            return "";
        }
        return null;
    }
}
