/*
 * Queries the rider's balance by id and returns it as a double in Info, or returns null when the
 * reply reports failure.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//骑士提现详情
@HttpInlet(Conn.SELECTBYBALANCE)
public class GetSelectByBalance extends BaseAsyPost<GetSelectByBalance.Info> {
    public String id;
    public GetSelectByBalance(AsyCallBack<GetSelectByBalance.Info> back) {
        super(back);
    }

    @Override
    protected GetSelectByBalance.Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            JSONObject o = jsonObject.optJSONObject("obj");
            if (o != null){
                // riderBalance falls back to 0 when it is absent or not numeric, and a missing obj
                // also leaves balance at 0.
                info.balance = o.optDouble("riderBalance",0);
            }
            return info;
        }
        return null;
    }

    public class Info {
        public double balance =0;
    }
}
