/*
 * Posts another status update for cart order id with latitude and longitude. TOAST receives msg on
 * every reply, and the result is "" only when the success flag is true, otherwise null.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//代买已送达
@HttpInlet(Conn.CARTORDER_UPDATERUNORDERSTATUS6)
public class GetUpdateCartOrderStatus6 extends BaseAsyPost<Object> {
    /***	代买订单ID**/
    public String id;
    public String latitude;
    public String longitude;

    public GetUpdateCartOrderStatus6(AsyCallBack<Object> back) {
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
