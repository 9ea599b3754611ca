/*
 * Grabs an errand order for a rider, sending the order id and riderId. The reply's msg is kept in
 * TOAST, and on success the integer obj is returned in an Info.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//跑腿抢单
@HttpInlet(Conn.RUNORDER_GETORDER)
public class GetRunOrderGetOrder extends BaseAsyPost<GetRunOrderGetOrder.Info> {
    public String id;
    public String riderId;

    public GetRunOrderGetOrder(AsyCallBack<GetRunOrderGetOrder.Info> back) {
        super(back);
    }

    @Override
    protected GetRunOrderGetOrder.Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            // Falls back to 0 when obj is missing or not numeric.
            info.obj = jsonObject.optInt("obj", 0);
            return info;
        }
        return null;
    }

    public class Info {
        public int obj = 0;
    }
}
