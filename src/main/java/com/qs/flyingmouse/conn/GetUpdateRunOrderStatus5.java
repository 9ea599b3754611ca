/*
 * Sends an order id and an image address to the endpoint named by Conn.UPDATERUNORDERSTATUS5 and
 * reduces the JSON reply to success or failure.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATERUNORDERSTATUS5)
public class GetUpdateRunOrderStatus5 extends BaseAsyPost<Object> {

    public String id; //订单id
    public String image; //图片地址

    public GetUpdateRunOrderStatus5(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // TOAST always takes msg, which is "" when the key is absent. The method returns "" when
        // success is true and null otherwise.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {

            return "";
        }
        return null;
    }
}
