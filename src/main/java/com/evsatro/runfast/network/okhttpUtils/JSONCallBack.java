package com.evsatro.runfast.network.okhttpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;
import okhttp3.Response;

/** Parses the answer as a JSON object; callers implement onResponse and onError. */
public abstract class JSONCallBack extends Callback<JSONObject> {
    @Override
    public JSONObject parseNetworkResponse(Response response, int id) throws Exception {
        return JSON.parseObject(response.body().string());
    }
}
