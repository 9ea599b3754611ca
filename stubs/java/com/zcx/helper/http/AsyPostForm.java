/* Stand-in for the helper library com.zcx.helper: a POST request; its public fields go as a form (multipart with files). */
package com.zcx.helper.http;

public class AsyPostForm<T> extends AsyRequest<T> {

    public AsyPostForm(AsyCallBack<T> callBack) {
        super(callBack, false);
    }
}
