/*
 * Reacts to each fused location fix in two ways. It forwards the phone heading to the native
 * navigator on the AsyncLooperHolder thread. In AUTO mode it also recomputes day or night from the
 * fix at most once per 30 seconds. BaseNavigatorObservers are notified when the result flips or on
 * the first check. setDayNightMode overrides the mode and notifies at once, and
 * notifyDayNightStatus maps the mode and the cached isNight flag to a status.
 */
package com.tencent.navix.core.location;

import android.os.Handler;
import android.os.SystemClock;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navix.api.location.GeoLocationObserver;
import com.tencent.navix.api.model.NavDayNightMode;
import com.tencent.navix.api.model.NavDayNightStatus;
import com.tencent.navix.api.observer.BaseNavigatorObserver;
import com.tencent.navix.core.common.AsyncLooperHolder;
import com.tencent.navix.core.NavigatorCore;
import com.tencent.navix.core.jni.NavigatorJNI;
import com.tencent.navix.core.util.NightModeUtil;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class DayNightObserver extends GeoLocationObserver {

    private final NavigatorJNI navigatorJni;
    private final NavigatorCore navigatorCore;
    /**
     * Zero means no check has run yet; it serves both as the throttle timestamp and as the trigger
     * for the first notification.
     */
    private long lastCheckTime = 0;
    private NavDayNightMode dayNightMode = NavDayNightMode.AUTO;
    private boolean isNight = false;
    /**
     * Native direction updates are posted to this looper instead of running on the thread that
     * delivers the fix.
     */
    private Handler handler = new Handler(AsyncLooperHolder.getLooper());
    private int naviHandle;

    public DayNightObserver(NavigatorCore navigatorCore, NavigatorJNI navigatorJni,
            int naviHandle) {
        this.navigatorCore = navigatorCore;
        this.navigatorJni = navigatorJni;
        this.naviHandle = naviHandle;
    }


    @Override
    public void onGeoLocationChanged(TencentGeoLocation geoLocation) {
        super.onGeoLocationChanged(geoLocation);
        if (geoLocation == null) {
            return;
        }

        TencentLocation location = geoLocation.getLocation();
        if (location == null) {
            return;
        }
        if (navigatorJni != null) {
            double direction = location.getDirection();
            // A fix without a heading reports NaN; such fixes send nothing to the native side.
            if (!Double.isNaN(direction)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        navigatorJni.setPhoneDirector(naviHandle, (float) direction);
                    }
                });
            }
        }


        // In fixed DAY or NIGHT mode nothing is evaluated and lastCheckTime keeps its old value.
        if (dayNightMode != NavDayNightMode.AUTO) {
            return;
        }
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Throttle on the monotonic clock: after a check at 100000 ms, a fix at 120000 ms is
        // skipped (20000 < 30000) and one at 130000 ms is evaluated.
        if (elapsedRealtime - lastCheckTime < 30 * 1000) {
            return;
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        NightModeUtil.setLocation(latLng);
        boolean night = NightModeUtil.isNight();
        // Observers hear only about changes, except for the very first check, which always
        // notifies.
        if (night != isNight || lastCheckTime == 0) {
            isNight = night;
            notifyDayNightStatus();
        }
        // Recorded after every evaluation, changed or not, so the 30 second window restarts here.
        lastCheckTime = SystemClock.elapsedRealtime();
    }

    private void notifyDayNightStatus() {
        NavDayNightStatus navDayNightStatus;
        // AUTO uses the last computed isNight; the fixed modes ignore it.
        if (dayNightMode == NavDayNightMode.AUTO) {
            navDayNightStatus = isNight ? NavDayNightStatus.NIGHT : NavDayNightStatus.DAY;
        } else if (dayNightMode == NavDayNightMode.DAY) {
            navDayNightStatus = NavDayNightStatus.DAY;
        } else {
            navDayNightStatus = NavDayNightStatus.NIGHT;
        }
        // Observers are called on whatever thread invoked this method, either the location
        // callback thread or the caller of setDayNightMode.
        navigatorCore.getObservers().notifyObservers(BaseNavigatorObserver.class, observer -> observer.onDayNightStatusChange(navDayNightStatus));
    }


    /**
     * Notifies even if the mode is unchanged. Switching back to AUTO reports the cached isNight,
     * which is refreshed only by a later fix once 30 seconds have passed since the last check.
     */
    public void setDayNightMode(NavDayNightMode mode) {
        dayNightMode = mode;
        notifyDayNightStatus();
    }

    public NavDayNightMode getDayNightMode() {
        return dayNightMode;
    }
}
