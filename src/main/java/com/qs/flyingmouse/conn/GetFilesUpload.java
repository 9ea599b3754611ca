/*
 * Uploads the files list and returns the server's comma-joined data string, both whole and split
 * into its parts in order.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.note.HttpInlet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 批量上传文件
 */
@HttpInlet(Conn.FILES_UPLOAD)
public class GetFilesUpload extends BaseAsyPost<GetFilesUpload.Info> {

    public List<File> files;

    public GetFilesUpload(AsyCallBack<Info> back) {
        super(back);
    }

    @Override
    protected Info parser(JSONObject jsonObject) throws Exception {
        if (jsonObject.optBoolean("success")) {
            Info info = new Info();
            info.data = jsonObject.optString("data");
            // split keeps empty middle items but drops trailing ones, so "a,,b," yields a, an
            // empty item, and b, while an empty or missing data yields one empty item.
            String[] array = jsonObject.optString("data").split(",");
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    info.list.add(array[i]);
                }
            } else {
                info.list.add(jsonObject.optString("data"));
            }
            return info;
        }
        return null;
    }

    public class Info {

        /**
         * data holds the raw joined string; list holds the pieces it was split into.
         */
        public String data;
        public List<String> list = new ArrayList<>();

    }
}
