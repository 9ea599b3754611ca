/*
 * Requests a site's share content from the endpoint named by Conn.WX_SHARE and maps the reply's
 * obj into an Info holding a title, a description and a link.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import org.json.JSONObject;

@HttpInlet(Conn.WX_SHARE)
public class GetWXShare extends BaseAsyPost<GetWXShare.Info> {

    public String id; // 站点id

    public GetWXShare(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        // Unlike the status posts, this parser does not copy msg into TOAST; a failed reply gives
        // null.
        if (jsonObject.optBoolean("success")) {

            Info info = new Info();
            JSONObject jo = jsonObject.optJSONObject("obj");
            // A missing obj still yields an Info, with its fields left null; keys absent from obj
            // become "".
            if (jo != null) {
                info.title = jo.optString("title");
                info.des = jo.optString("des");
                info.url = jo.optString("url");
            }
            return info;
        }
        return null;
    }



    /**
     * Info is a non-static inner class, so each instance is tied to a GetWXShare instance.
     */
    public class Info {
        public String title;
        public String des;
        public String url;

    }

}
