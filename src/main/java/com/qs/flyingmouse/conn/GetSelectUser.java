/*
 * Fetches a user's profile by id. On success the img, nickName, name and tel of the reply's obj
 * are copied into Info, and a failed reply gives null.
 */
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

    @Override
    protected GetSelectUser.Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            JSONObject o = jsonObject.optJSONObject("obj");
            // A success reply without obj still returns an Info, with all four fields left null.
            if (o != null){
                info.img = o.optString("img");
                info.nickName = o.optString("nickName");
                info.name = o.optString("name");
                info.tel = o.optString("tel");
            }
            return info;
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
