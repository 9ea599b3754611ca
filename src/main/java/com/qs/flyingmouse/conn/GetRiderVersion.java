/*
 * Fetches the latest app version: when the reply's success flag is true it is parsed into an Info
 * holding the data, url and content strings, and otherwise into null.
 */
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

    @Override
    protected GetRiderVersion.Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            // Missing keys come back from optString as empty strings, so these fields are never
            // null once an Info is returned.
            info.data = jsonObject.optString("data");
            info.url = jsonObject.optString("url");
            info.content = jsonObject.optString("content");
            return info;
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
