package com.tencent.navix.core;

import android.content.Context;

import com.tencent.navix.api.NavigatorZygote;

/**
 * Shared state of the navigation SDK.
 */
public class NavigatorContext {
    private static final NavigatorContext INSTANCE = new NavigatorContext();

    public static NavigatorContext share() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return NavigatorZygote.applicationContext;
    }
}
