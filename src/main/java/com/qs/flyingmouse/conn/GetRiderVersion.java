package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

//APP 获取最新版本号
@HttpInlet(Conn.GETRIDERVERSION)
public class GetRiderVersion extends BaseAsyGet<GetRiderVersion.Info> {

    public GetRiderVersion(AsyCallBack<GetRiderVersion.Info> back) {
        super(back);
    }

    /**
     * Returns null unless success is true. A missing success key reads as false.
     */
    @Override
    protected GetRiderVersion.Info parser(JSONObject o) throws Exception {
        boolean success = o.optBoolean("success");
        if (success) {
            Info t = new Info();
            // optString gives "" for a missing key, so these fields are never null once parsed.
            t.data = o.optString("data");
            t.url = o.optString("url");
            t.content = o.optString("content");
            return t;
        }
        return null;
    }

    public class Info {
        public String data;
        /***	url:APP下载路径**/
        public String url;
        /***	content:版本更新内容**/
        public String content;
    }
}
