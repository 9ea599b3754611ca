package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//获取用户信息查询
@HttpInlet(Conn.USER_SELECTUSER)
public class GetSelectUser extends BaseAsyPost<GetSelectUser.Info> {
    public String id;
    public GetSelectUser(AsyCallBack<GetSelectUser.Info> back) {
        super(back);
    }

    /**
     * Returns null unless success is true. The path is shared with GetSelectByBalance; a missing
     * obj still returns an Info with all fields null.
     */
    @Override
    protected GetSelectUser.Info parser(JSONObject data) throws Exception {
        boolean success = data.optBoolean("success");
        if (success) {
            Info t = new Info();
            JSONObject o = data.optJSONObject("obj");
            // img, nickName, name and tel are all read from obj.
            if (o != null){
                t.img = o.optString("img");
                t.nickName = o.optString("nickName");
                t.name = o.optString("name");
                t.tel = o.optString("tel");
            }
            return t;
        }
        return null;
    }

    public class Info {
        public String img;
        public String nickName;
        public String name;
        public String tel;
    }
}
