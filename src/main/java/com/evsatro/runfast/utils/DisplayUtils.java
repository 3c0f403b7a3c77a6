/*
 * Reads the system display metrics: screenWidth once when the class loads, and the height afresh
 * on each call.
 */
package com.evsatro.runfast.utils;

import android.content.res.Resources;

/** Screen size in pixels. */
public class DisplayUtils {
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
