/*
 * The three int forms scale by the system display density and round to the nearest pixel: 10 dp at
 * density 2.75 gives 27.5, rounded to 28. The Context form returns the unrounded float.
 */
package com.tencent.navix.core.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to px; the context-less forms use the screen density.
 */
public class DensityUtil {
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
