/* Stand-in for the helper library com.zcx.helper: the common part of AsyGet and AsyPostForm. */
package com.zcx.helper.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.http.note.HttpInlet;
import com.zcx.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * URL = @HttpServer base (replaced by the system property fspt.server when set) + @HttpInlet path.
 * Parameters = the public instance fields declared by the request classes (null skipped, values
 * via String.valueOf, File or a collection of Files as file parts). The reply body is parsed as a
 * JSONObject and given to parser(); the callbacks then run on the main thread.
 */
public abstract class AsyRequest<T> {

    private static final String TAG = "AsyRequest";

    /** Message for the callbacks; parsers set it (e.g. from "msg"). Reset to "" by each execute. */
    public String TOAST = "";

    private final AsyCallBack<T> callBack;
    private final boolean get;

    AsyRequest(AsyCallBack<T> callBack, boolean get) {
        this.callBack = callBack;
        this.get = get;
    }

    /** Turns the reply into the result; null means failure. */
    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    /** Sends the request, no progress dialog; type 0. */
    public void execute() {
        send(null, 0, false);
    }

    /** Sends the request, with a progress dialog over the top activity when dialog is true; type 0. */
    public void execute(boolean dialog) {
        send(null, 0, dialog);
    }

    /** Sends the request with a progress dialog over context (an Activity); type 0. */
    public void execute(Context context) {
        send(context, 0, true);
    }

    /** Sends the request; type comes back in the callbacks. */
    public void execute(int type, boolean dialog) {
        send(null, type, dialog);
    }

    private void send(Context context, final int type, boolean dialog) {
        TOAST = "";
        final Handler main = new Handler(Looper.getMainLooper());
        final ProgressDialog[] progress = new ProgressDialog[1];
        final Activity host = dialog ? host(context) : null;
        if (host != null) onMain(main, () -> progress[0] = showProgress(host));
        Request request;
        try {
            request = request();
        } catch (Exception e) {
            Log.e(TAG, "cannot build request " + getClass().getName(), e);
            finish(main, host, progress, type, null, "请求失败");
            return;
        }
        Http.getInstance().client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, call.request().url() + ": " + e);
                finish(main, host, progress, type, null, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        finish(main, host, progress, type, null, "服务器异常(" + response.code() + ")");
                        return;
                    }
                    text = body == null ? "" : body.string();
                } catch (IOException e) {
                    finish(main, host, progress, type, null, "网络连接失败");
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    finish(main, host, progress, type, null, "数据解析失败");
                    return;
                }
                T result = null;
                try {
                    result = parser(json);
                } catch (Exception e) {
                    Log.w(TAG, getClass().getName() + ".parser: " + e);
                }
                finish(main, host, progress, type, result, null);
            }
        });
    }

    /** On the main thread: closes the dialog, then onSuccess or onFail, then onEnd. */
    private void finish(Handler main, final Activity host, final ProgressDialog[] progress, final int type, final T result, final String error) {
        main.post(() -> {
            if (host != null) dismiss(host, progress[0]);
            if (callBack == null) return;
            String toast = error != null ? error : TOAST;
            try {
                if (result != null) {
                    callBack.onSuccess(toast, type, result);
                } else {
                    callBack.onFail(toast, type);
                }
            } catch (Exception e) {
                Log.e(TAG, "callback of " + getClass().getName(), e);
            }
            try {
                callBack.onEnd(toast, type);
            } catch (Exception e) {
                Log.e(TAG, "onEnd of " + getClass().getName(), e);
            }
        });
    }

    private Request request() throws IllegalAccessException {
        String server = System.getProperty("fspt.server");
        if (server == null || server.isEmpty()) {
            HttpServer s = getClass().getAnnotation(HttpServer.class);
            server = s == null ? "" : s.value();
        }
        String inlet = "";
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            HttpInlet i = c.getAnnotation(HttpInlet.class);
            if (i != null) {
                inlet = i.value();
                break;
            }
        }
        List<String[]> params = new ArrayList<>();
        List<Object[]> files = new ArrayList<>();
        for (Class<?> c = getClass(); c != null && !c.getName().startsWith("com.zcx.helper.http."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isStatic(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                Object value = f.get(this);
                if (value instanceof Collection) {
                    for (Object v : (Collection<?>) value) add(f.getName(), v, params, files);
                } else {
                    add(f.getName(), value, params, files);
                }
            }
        }
        String url = server + inlet;
        if (get) {
            HttpUrl base = HttpUrl.parse(url);
            if (base == null) throw new IllegalArgumentException("bad url " + url);
            HttpUrl.Builder b = base.newBuilder();
            for (String[] p : params) b.addQueryParameter(p[0], p[1]);
            return new Request.Builder().url(b.build()).get().build();
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder b = new FormBody.Builder();
            for (String[] p : params) b.add(p[0], p[1]);
            body = b.build();
        } else {
            MultipartBody.Builder b = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : params) b.addFormDataPart(p[0], p[1]);
            for (Object[] p : files) {
                File file = (File) p[1];
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
                b.addFormDataPart((String) p[0], file.getName(), RequestBody.create(mediaType, file));
            }
            body = b.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    private static void add(String name, Object value, List<String[]> params, List<Object[]> files) {
        if (value == null) return;
        if (value instanceof File) {
            files.add(new Object[]{name, value});
        } else {
            params.add(new String[]{name, String.valueOf(value)});
        }
    }

    private static Activity host(Context context) {
        if (context instanceof Activity) return (Activity) context;
        return AppApplication.INSTANCE == null ? null : AppApplication.INSTANCE.topActivity();
    }

    private static ProgressDialog showProgress(Activity host) {
        if (host.isFinishing() || host.isDestroyed()) return null;
        try {
            ProgressDialog dialog = new ProgressDialog(host);
            dialog.setMessage("加载中...");
            dialog.setCancelable(false);
            dialog.show();
            return dialog;
        } catch (RuntimeException e) {
            Log.w(TAG, "progress dialog: " + e);
            return null;
        }
    }

    private static void dismiss(Activity host, ProgressDialog dialog) {
        if (dialog == null || !dialog.isShowing() || host.isDestroyed()) return;
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            Log.w(TAG, "progress dialog: " + e);
        }
    }

    private static void onMain(Handler main, Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }
}
