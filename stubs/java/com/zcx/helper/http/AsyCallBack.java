/* Stand-in for the helper library com.zcx.helper: the callbacks of a request, all on the main thread. */
package com.zcx.helper.http;

/**
 * onSuccess when the parser returned a result, onFail otherwise (parser null or throwing, HTTP or
 * network error); onEnd after either. type is the value given to execute. It declares no other
 * members, so anonymous subclasses see their outer names.
 */
public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }
}
