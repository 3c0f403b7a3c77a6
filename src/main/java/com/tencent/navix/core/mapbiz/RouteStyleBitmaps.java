/*
 * Builds four small route-color textures from a RouteStyleConfig, one each for day and night main
 * and backup routes, and hands them out by string key. The constructor creates the keys and the
 * bitmaps together; getBitmap maps a key back to its bitmap. A caller therefore first reads one of
 * the public key fields and later passes that same string in to get the texture. The public key
 * and bitmap fields are plain mutable state shared with whoever holds the instance.
 */
package com.tencent.navix.core.mapbiz;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import com.tencent.navix.api.config.RouteStyleConfig;

class RouteStyleBitmaps {

    public String dayMainRouteKey;
    public String nightMainRouteKey;
    public String dayBackupRouteKey;
    public String nightBackupRouteKey;

    public Bitmap dayMainBitmap;
    public Bitmap nightMainBitmap;
    public Bitmap dayBackupBitmap;
    public Bitmap nightBackupBitmap;

    public RouteStyleBitmaps(RouteStyleConfig routeStyleConfig) {
        // Each key gets the milliseconds since boot appended, so instances built at different
        // times produce different key strings. The four calls may read the same or different
        // values, which does not matter because each key also has its own prefix.
        dayMainRouteKey = "navix_route_color_main_day_" + SystemClock.elapsedRealtime();
        nightMainRouteKey = "navix_route_color_main_night_" + SystemClock.elapsedRealtime();
        dayBackupRouteKey = "navix_route_color_assist_day_" + SystemClock.elapsedRealtime();
        nightBackupRouteKey = "navix_route_color_assit_night_" + SystemClock.elapsedRealtime();

        // All four styles are read from the config here, so the config and each style it returns
        // must be non-null. A null style would throw at the first getter call inside
        // createRouteBitmap.
        dayMainBitmap = createRouteBitmap(routeStyleConfig.getDayMainRouteStyle());
        nightMainBitmap = createRouteBitmap(routeStyleConfig.getNightMainRouteStyle());
        dayBackupBitmap = createRouteBitmap(routeStyleConfig.getDayBackupRouteStyle());
        nightBackupBitmap = createRouteBitmap(routeStyleConfig.getNightBackupRouteStyle());
    }

    /**
     * Compares string content against the four key fields in order and returns the first match.
     * The key must be non-null because equals is called on it, and a string that matches none of
     * them yields null.
     */
    public Bitmap getBitmap(String key) {
        if (key.equals(dayMainRouteKey)) {
            return dayMainBitmap;
        }
        if (key.equals(nightMainRouteKey)) {
            return nightMainBitmap;
        }
        if (key.equals(dayBackupRouteKey)) {
            return dayBackupBitmap;
        }
        if (key.equals(nightBackupRouteKey)) {
            return nightBackupBitmap;
        }
        return null;
    }

    // 14x12 color texture: one row per traffic state, inner columns hold the fill color, outer columns the stroke color.
    private Bitmap createRouteBitmap(RouteStyleConfig.RouteStyle routeStyle) {
        // Columns 0-1 and 12-13 get the stroke color and columns 2-11, ten pixels, get the fill
        // color. For example, pixel (5, 9) takes getJam() and pixel (13, 9) takes getJamStroke().
        Bitmap bitmapTraffic = Bitmap.createBitmap(14, 12, Bitmap.Config.ARGB_8888);

        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 0, routeStyle.getErase());
            } else {
                bitmapTraffic.setPixel(i, 0, routeStyle.getEraseStroke());
            }
        }

        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 1, routeStyle.getUnknown());
            } else {
                bitmapTraffic.setPixel(i, 1, routeStyle.getUnknownStroke());
            }
        }

        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 2, routeStyle.getVerySlow());
            } else {
                bitmapTraffic.setPixel(i, 2, routeStyle.getVerySlowStroke());
            }
        }

        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 3, routeStyle.getSlow());
            } else {
                bitmapTraffic.setPixel(i, 3, routeStyle.getSlowStroke());
            }
        }

        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 4, routeStyle.getSmooth());
            } else {
                bitmapTraffic.setPixel(i, 4, routeStyle.getSmoothStroke());
            }
        }

        // Rows 5, 6, 8 and 11 reuse the unknown fill and stroke, and row 10 repeats row 0's erase
        // colors. The distinct style colors therefore appear only in rows 0 through 4 and row 9.
        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 5, routeStyle.getUnknown());
            } else {
                bitmapTraffic.setPixel(i, 5, routeStyle.getUnknownStroke());
            }
        }

        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 6, routeStyle.getUnknown());
            } else {
                bitmapTraffic.setPixel(i, 6, routeStyle.getUnknownStroke());
            }
        }

        // Row 7 is transparent in both branches, fill and stroke alike, so this row ignores the
        // style entirely.
        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 7, Color.TRANSPARENT);
            } else {
                bitmapTraffic.setPixel(i, 7, Color.TRANSPARENT);
            }
        }

        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 8, routeStyle.getUnknown());
            } else {
                bitmapTraffic.setPixel(i, 8, routeStyle.getUnknownStroke());
            }
        }

        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 9, routeStyle.getJam());
            } else {
                bitmapTraffic.setPixel(i, 9, routeStyle.getJamStroke());
            }
        }

        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 10, routeStyle.getErase());
            } else {
                bitmapTraffic.setPixel(i, 10, routeStyle.getEraseStroke());
            }
        }


        for (int i = 0; i < 14; i++) {
            if (i >= 2 && i <= 11) {
                bitmapTraffic.setPixel(i, 11, routeStyle.getUnknown());
            } else {
                bitmapTraffic.setPixel(i, 11, routeStyle.getUnknownStroke());
            }
        }

        return bitmapTraffic;
    }

}
