/*
 * Sends a rider's id, avatar and nickname to the endpoint named by Conn.UPDATEUSER and reports
 * only success or failure from the reply.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.UPDATEUSER)
public class GetUpdateUser extends BaseAsyPost<Object> {

    public String id; //骑手id
    public String img; //头像
    public String nickName; //昵称

    public GetUpdateUser(AsyCallBack<Object> back) {
        super(back);
    }

    @Override
    protected Object parser(JSONObject jsonObject) throws Exception {
        // TOAST gets msg whatever the outcome; the caller receives "" on success and null
        // otherwise.
        TOAST = jsonObject.optString("msg");
        if (jsonObject.optBoolean("success")) {


            return "";
        }
        return null;
    }


}
