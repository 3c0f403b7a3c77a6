// Stands in for okhttputils' request builder (not served): url, tag and form/query parameters.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * Merges into the parameters already added, unlike okhttputils, where params replaces the
     * whole map.
     */
    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params.putAll(params);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String value) {
        params.put(key, value);
        return (T) this;
    }

    protected abstract Request request();

    public RequestCall build() {
        return new RequestCall(request());
    }
}
