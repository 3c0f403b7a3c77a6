package com.tencent.navix.core.util;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Day or night at the last known location, from the sun's position (NOAA approximation): night is
 * when the sun's centre is below -0.833 degrees (sunset/sunrise).
 */
public class NightModeUtil {
    private static volatile LatLng location;

    public static void setLocation(LatLng latLng) {
        location = latLng;
    }

    /** False until a location is known. */
    public static boolean isNight() {
        return location != null && isNight(location, System.currentTimeMillis());
    }

    static boolean isNight(LatLng at, long timeMs) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(timeMs);
        double hour = utc.get(Calendar.HOUR_OF_DAY) + utc.get(Calendar.MINUTE) / 60.0 + utc.get(Calendar.SECOND) / 3600.0;
        double g = 2 * Math.PI / 365 * (utc.get(Calendar.DAY_OF_YEAR) - 1 + (hour - 12) / 24);
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double hourAngle = Math.toRadians((hour * 60 + eqTime + 4 * at.longitude) / 4 - 180);
        double lat = Math.toRadians(at.latitude);
        double cosZenith = Math.sin(lat) * Math.sin(decl) + Math.cos(lat) * Math.cos(decl) * Math.cos(hourAngle);
        return cosZenith < Math.cos(Math.toRadians(90.833));
    }

    /** True when more than amount units have passed since timeMs. */
    public static boolean isExpired(long timeMs, long amount, TimeUnit unit) {
        return System.currentTimeMillis() - timeMs > unit.toMillis(amount);
    }
}
