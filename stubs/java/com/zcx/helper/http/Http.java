/* Stand-in for the helper library com.zcx.helper: the one OkHttp client all requests use. */
package com.zcx.helper.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Http {

    private static final Http INSTANCE = new Http();

    private volatile OkHttpClient client = new OkHttpClient();

    private Http() {
    }

    public static Http getInstance() {
        return INSTANCE;
    }

    /** Read timeout in seconds. */
    public Http readTimeout(int seconds) {
        client = client.newBuilder().readTimeout(seconds, TimeUnit.SECONDS).build();
        return this;
    }

    OkHttpClient client() {
        return client;
    }
}
