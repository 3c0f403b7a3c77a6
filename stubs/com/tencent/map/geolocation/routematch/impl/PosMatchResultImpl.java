// Stand-in for the Tencent route matcher's result dispatcher (com.tencent.map.geolocation.routematch.impl).
// Plain: keeps its listeners with their loopers; each position it is given goes to the matcher (RmJni)
// and the match that comes back is handed to the match-result listeners on their loopers.
package com.tencent.map.geolocation.routematch.impl;

import android.os.Handler;
import android.os.Looper;

import com.tencent.map.fusionlocation.HighFreqLocInfoListener;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.routematch.api.MapMatchFeedbackObserver;
import com.tencent.map.geolocation.routematch.api.PosMatchResultListener;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.jni.RmJni;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import location.engine.MatchLocationParser;

public class PosMatchResultImpl {
    public final Map<PosMatchResultListener, Looper> matchListeners = new ConcurrentHashMap<>();
    public final Map<HighFreqLocInfoListener, Looper> highFreqListeners = new ConcurrentHashMap<>();
    public final Map<MapMatchFeedbackObserver, Looper> feedbackObservers = new ConcurrentHashMap<>();
    public final ArrayDeque<String> stream = new ArrayDeque<>();
    public volatile TencentGeoLocation lastTencentGeoLocation;

    public void addMatchResultListener(PosMatchResultListener l, Looper looper) {
        matchListeners.put(l, looper);
    }

    public void removeMatchResultListener(PosMatchResultListener l) {
        matchListeners.remove(l);
    }

    public void addHighFreqLocInfoListener(HighFreqLocInfoListener l, Looper looper) {
        highFreqListeners.put(l, looper);
    }

    public void removeHighFreqLocInfoListener(HighFreqLocInfoListener l) {
        highFreqListeners.remove(l);
    }

    public void addMapMatchFeedbackObserver(MapMatchFeedbackObserver o, Looper looper) {
        feedbackObservers.put(o, looper);
    }

    public void removeMapMatchFeedbackObserver(MapMatchFeedbackObserver o) {
        feedbackObservers.remove(o);
    }

    public TencentGeoLocation getLastTencentGeoLocation() {
        return lastTencentGeoLocation;
    }

    public synchronized void setLastTencentGeoLocation(TencentGeoLocation location) {
        lastTencentGeoLocation = location;
        double lat = location.getLocation().getLatitude(), lng = location.getLocation().getLongitude();
        RmJni.onLocation(lat, lng, location.getTimestamp(), "gps".equals(location.getLocation().getProvider()) ? 1 : 2);
        stream.addLast(location.getTimestamp() + "," + lat + "," + lng);
        if (stream.size() > 100) stream.removeFirst();
        MatchLocationParser parser = new MatchLocationParser();
        parser.setLastTencentGeoLocation(location);
        MatchLocation match = parser.build(RmJni.getLastMatchLocation());
        for (Map.Entry<PosMatchResultListener, Looper> e : matchListeners.entrySet()) {
            PosMatchResultListener l = e.getKey();
            new Handler(e.getValue()).post(() -> l.onMatchResultUpdate(match));
        }
    }

    /** The positions given so far, "time,lat,lng" separated by ";". */
    public synchronized String getCachedLocationStream() {
        return String.join(";", stream);
    }
}
