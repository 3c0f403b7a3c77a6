/*
 * Filters updates before the base observer handles them: nothing passes unless started, and
 * location fixes are limited to one per interval, taken from the start config.
 */
package com.tencent.navix.api.location;

import android.os.SystemClock;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;
import com.tencent.map.fusionlocation.observer.TencentGeoLocationObserver;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;

import java.util.Observable;

/**
 * Location observer. Between startObserver and stopObserver it gets the fixes, at most one per the
 * configured interval; other notifications pass unthrottled.
 */
public class GeoLocationObserver extends TencentGeoLocationObserver {
    /**
     * Volatile, so a stop on one thread is seen by update running on another.
     */
    private volatile boolean started;
    private long intervalMs;
    private long lastFixTime = -1;

    public void startObserver(LocationApi.Config config) {
        intervalMs = config.getIntervalTime();
        // Reset so the first fix after each start passes at once.
        lastFixTime = -1;
        started = true;
    }

    public void stopObserver() {
        started = false;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!started) return;
        if (arg instanceof TencentGeoLocation) {
            long now = SystemClock.elapsedRealtime();
            // Example with interval 1000: fixes at 5000 and 6000 pass and one at 5600 is dropped;
            // the gap counts from the last fix that passed.
            if (lastFixTime >= 0 && now - lastFixTime < intervalMs) return;
            lastFixTime = now;
        }
        super.update(o, arg);
    }

    @Override
    public void onGeoLocationChanged(TencentGeoLocation location) {
    }

    @Override
    public void onNmeaMsgChanged(String nmea) {
    }

    @Override
    public void onGNSSInfoChanged(TencentGnssInfo info) {
    }

    /** A route-match result, on the main thread. */
    public void updateMatchResult(MatchLocation matchLocation) {
    }
}
