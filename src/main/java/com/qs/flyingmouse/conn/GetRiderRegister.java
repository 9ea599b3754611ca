/*
 * Posts a rider's id, name, identity number, region, zhengIdcard and fanIdcard to rider/register
 * and returns the id found in obj. It shares that path with GetRegister but sends these fields
 * instead of phone, code and password.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 快递员注册
 */
@HttpInlet(Conn.RIDER_REGISTER)
public class GetRiderRegister extends BaseAsyPost<GetRiderRegister.Info> {

    public String id;
    public String name;
    public String idNumber;
    public String province;
    public String city;
    public String area;
    public String zhengIdcard;
    public String fanIdcard;

    public GetRiderRegister(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            JSONObject json = jsonObject.optJSONObject("obj");
            if (json != null) {
                // If obj is missing, a successful call still returns an Info whose id is null.
                info.id = json.optString("id");
            }
            return info;
        }
        return null;
    }

    public class Info {

        public String id;
    }
}
