/*
 * Posts a login with tel, code and onlySign, and returns the rider id and the aboolean flag from
 * obj; msg goes to TOAST whether or not the login succeeds.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 登录请求实体
 */
@HttpInlet(Conn.LOGIN)
public class GetLogin extends BaseAsyPost<GetLogin.Info> {

    public String tel;
    public String code;
    public String onlySign;

    public GetLogin(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            JSONObject json = jsonObject.optJSONObject("obj");
            if (json != null) {
                // uid comes from obj's id; if obj is missing, a successful call still returns an
                // Info with uid null and aboolean false.
                info.uid = json.optString("id");
                info.aboolean = json.optBoolean("aboolean", false);
            }
            return info;
        }
        return null;
    }

    /**
     * Static nested class, unlike the other Info types in this package, so it can be created
     * without a GetLogin instance.
     */
    public static class Info {
        public String uid;
        public boolean aboolean;
    }
}
