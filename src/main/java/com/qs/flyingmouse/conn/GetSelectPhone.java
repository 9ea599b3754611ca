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

    /**
     * Returns null unless success is true.
     */
    @Override
    protected GetSelectPhone.Info parser(JSONObject data) throws Exception {
        boolean success = data.optBoolean("success");
        if (success) {
            Info t = new Info();
            JSONObject o = data.optJSONObject("obj");
            // The phone number is read from the answer key of obj.
            t.tel = o.optString("answer");
            return t;
        }
        return null;
    }

    public class Info {
        public String tel;
    }
}
