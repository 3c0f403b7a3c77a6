/*
 * Lazily starts one background handler thread on the first call and hands out its looper, so later
 * callers share that same thread.
 */
package com.tencent.navix.core.common;

import android.os.HandlerThread;
import android.os.Looper;

public class AsyncLooperHolder {
    private static Looper looper;

    public static Looper getLooper() {
        if (looper == null) {
            HandlerThread handlerThread = new HandlerThread("nav_async");
            handlerThread.start();
            looper = handlerThread.getLooper();
        }
        return looper;
    }
}
