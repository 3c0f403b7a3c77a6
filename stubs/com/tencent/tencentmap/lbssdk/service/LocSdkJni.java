// Stand-in for the native location SDK's option front (JNI class LocSdkJni). Plain: keeps the options it is set.
package com.tencent.tencentmap.lbssdk.service;

import java.util.concurrent.ConcurrentHashMap;

public class LocSdkJni {
    public static final ConcurrentHashMap<String, String> options = new ConcurrentHashMap<>();

    public static void setLocationOption(String key, String value) {
        options.put(key, value);
    }
}
