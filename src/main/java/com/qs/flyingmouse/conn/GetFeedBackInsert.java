/*
 * Posts feedback content with a contact tel. The parser saves msg into TOAST before testing
 * success, then returns an empty string on success and null otherwise.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

/**
 * 提交问题反馈
 */
@HttpInlet(Conn.FEEDBACK_INSERT)
public class GetFeedBackInsert extends BaseAsyPost<Object> {

    public String tel;
    public String content;

    public GetFeedBackInsert(AsyCallBack<Object> back) {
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
