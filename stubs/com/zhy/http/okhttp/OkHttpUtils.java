// Stands in for okhttputils (com.zhy.http.okhttp, not served): request builders over a real OkHttp client,
// callbacks on the Android main looper.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static volatile OkHttpUtils instance;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Replaces any earlier instance on every call, unlike okhttputils, whose initClient keeps the
     * first instance and ignores later clients.
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client);
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) initClient(new OkHttpClient());
        return instance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    public void cancelTag(Object tag) {
        for (Call c : client.dispatcher().queuedCalls()) if (tag.equals(c.request().tag())) c.cancel();
        for (Call c : client.dispatcher().runningCalls()) if (tag.equals(c.request().tag())) c.cancel();
    }
}
