/* Stand-in for the helper library com.zcx.helper: a GET request; its public fields go in the query string. */
package com.zcx.helper.http;

public class AsyGet<T> extends AsyRequest<T> {

    public AsyGet(AsyCallBack<T> callBack) {
        super(callBack, true);
    }
}
