/*
 * Base for GET requests, tagged with the Conn.SERVICE server; in this package only
 * GetAgencyAddress extends it, adding an @HttpInlet path and a parser.
 */
package com.qs.flyingmouse.conn;

import com.zcx.helper.http.AsyCallBack;
import com.zcx.helper.http.AsyGet;
import com.zcx.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyGet<T> extends AsyGet<T> {
    public BaseAsyGet(AsyCallBack<T> callBack) {
        super(callBack);
    }
}
