package com.tencent.navix.api;

import android.content.Context;

/**
 * Process-wide handles the SDK sets up first; the application context is read by resources helpers.
 */
public class NavigatorZygote {
    public static Context applicationContext;
}
