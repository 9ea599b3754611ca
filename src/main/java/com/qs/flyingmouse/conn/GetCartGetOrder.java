/*
 * Posts riderId's claim on takeout order id, sending latitude and longitude with it, and returns
 * an Info that carries the server's obj integer.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 外卖选择订单
 */
@HttpInlet(Conn.CARTORDER_GETORDER)
public class GetCartGetOrder extends BaseAsyPost<GetCartGetOrder.Info> {

    public String riderId;
    public String id;
    public String latitude;
    public String longitude;

    public GetCartGetOrder(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // msg is stored before success is checked, so a refused claim still leaves its message in
        // TOAST.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            // obj falls back to 0 when it is absent or not numeric.
            info.obj = jsonObject.optInt("obj", 0);
            return info;
        }
        return null;
    }

    public class Info {
        /**
         * obj : 0
         */
        public int obj = 0;
    }
}
