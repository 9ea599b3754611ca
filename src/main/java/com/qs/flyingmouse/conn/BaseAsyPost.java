/*
 * Base for form POST requests, tagged with the Conn.SERVICE server; every other request class in
 * this package extends it, adding a path, public fields and a parser.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyPostForm;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyPost<T> extends AsyPostForm<T> {
    public BaseAsyPost(AsyCallBack<T> callBack) {
        super(callBack);
    }
}
