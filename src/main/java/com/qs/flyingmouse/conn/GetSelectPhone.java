/*
 * Fetches a phone number: the answer field of a successful reply's obj becomes Info.tel, and a
 * failed reply gives null.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//查询客服电话
@HttpInlet(Conn.SELECTPHONE)
public class GetSelectPhone extends BaseAsyPost<GetSelectPhone.Info> {
    public String id;
    public GetSelectPhone(AsyCallBack<GetSelectPhone.Info> back) {
        super(back);
    }

    @Override
    protected GetSelectPhone.Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            JSONObject o = jsonObject.optJSONObject("obj");
            // The number is taken from the answer key of obj, not from a key named tel.
            info.tel = o.optString("answer");
            return info;
        }
        return null;
    }

    public class Info {
        public String tel;
    }
}
