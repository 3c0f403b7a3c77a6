// Stands in for okhttputils' RequestCall (not served): runs the request on the shared OkHttp client;
// execute(cb) parses on the I/O thread and calls back on the main looper (a call cancelled by tag calls nothing).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    public <T> void execute(final Callback<T> cb) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        utils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) throw new IOException("request failed, response's code is : " + r.code());
                    final T result = cb.parseNetworkResponse(r, 0);
                    utils.post(() -> {
                        // A cancelled call gets no callback at all here, whereas okhttputils
                        // reports it through onError; every callback also gets id 0 rather than
                        // the request's id.
                        if (call.isCanceled()) return;
                        cb.onResponse(result, 0);
                        cb.onAfter(0);
                    });
                } catch (Exception e) {
                    fail(call, e);
                }
            }

            private void fail(Call call, Exception e) {
                utils.post(() -> {
                    if (call.isCanceled()) return;
                    cb.onError(call, e, 0);
                    cb.onAfter(0);
                });
            }
        });
    }
}
