// Stand-in for the Tencent location SDK's global settings: keeps the context it is given.
package com.tencent.map.geolocation.internal;

import android.content.Context;

public class TencentExtraKeys {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }
}
