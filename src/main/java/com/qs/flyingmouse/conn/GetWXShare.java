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

    /**
     * On success an Info is always returned. With no obj its fields stay null, and with obj
     * present any missing key becomes an empty string.
     */
    @Override
    protected Info parser(JSONObject jsonbject) throws Exception {
        if (jsonbject.optBoolean("success")) {

            Info data = new Info();
            JSONObject jo = jsonbject.optJSONObject("obj");
            if (jo != null) {
                data.title = jo.optString("title");
                data.des = jo.optString("des");
                data.url = jo.optString("url");
            }
            return data;
        }
        return null;
    }



    public class Info {
        public String title;
        public String des;
        public String url;

    }

}
