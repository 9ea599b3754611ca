/*
 * Posts registration details (phone, code, name, identity number, region and password) to
 * rider/register, the same path GetRiderRegister uses with different fields. The parser keeps msg
 * in TOAST and returns an empty string on success, null otherwise.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 注册用户信息
 */
@HttpInlet(Conn.USER_REGISTER)
public class GetRegister extends BaseAsyPost<Object> {

    public String tel;
    public String code;
    public String name;
    public String idNumber;
    public String province;
    public String city;
    public String area;
    public String pwd;

    public GetRegister(AsyCallBack<Object> back) {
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
