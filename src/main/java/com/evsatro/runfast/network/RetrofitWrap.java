/*
 * Builds the ApiService that screens call through getApi, on a client with 20-second connect and
 * read timeouts. HeaderInterceptor is added first, so the token header is already set when
 * ReloginInterceptor and LogoutInterceptor compare it with the current token.
 */
package com.evsatro.runfast.network;

import com.evsatro.runfast.network.interceptors.HeaderInterceptor;
import com.evsatro.runfast.network.interceptors.LogoutInterceptor;
import com.evsatro.runfast.network.okhttpUtils.ReloginInterceptor;
import java.util.concurrent.TimeUnit;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitWrap {
    /**
     * Null until init runs; volatile, so an api set by init on one thread is seen by callers on
     * other threads.
     */
    public static volatile ApiService api;

    public static ApiService getApi() {
        return api;
    }

    public static void init(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new ReloginInterceptor())
                .addInterceptor(new LogoutInterceptor())
                .build();
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new EnvelopeConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
