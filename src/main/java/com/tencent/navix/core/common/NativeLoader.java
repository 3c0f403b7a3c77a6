/*
 * Loads the native library at most once per process. A failed load is only printed, which leaves
 * the volatile flag false, so the next call tries again.
 */
package com.tencent.navix.core.common;

public class NativeLoader {
    private static volatile boolean loaded = false;

    public static void loadNativeLibrary() {
        synchronized (NativeLoader.class) {
            if (!loaded) {
                synchronized (NativeLoader.class) {
                    if (!loaded) {
                        try {
                            System.loadLibrary("navicore");
                            loaded = true;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
