// Stand-in for the Tencent fusion-location engine's front (a device-side positioning engine): keeps
// its settings, observers, running state and match listeners; while common location runs it takes
// the platform's GPS fixes (from the LocationManager of the context last given to getInstance, on
// the main looper) to onLocationChanged, which hands each fix to the observers and, while route
// matching runs, to the match listeners (on their loopers) as an unmatched result, since no road
// network is loaded here.
package com.tencent.map.fusionlocation;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import com.tencent.map.fusionlocation.model.TencentFusionLocHandler;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.routematch.api.PosMatchResultListener;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;

public class TencentLocationAdapter extends Observable {
    private static final int CACHE_SIZE = 20;
    private static TencentLocationAdapter instance;
    private static Pair<String, String> deviceId;
    private static LocationHttpRequestListener httpRequestListener;
    private static long nextHandle = 1;

    private final Map<String, String> statusData = new HashMap<>();
    private final List<TencentGeoLocation> cache = new ArrayList<>();
    private final Map<PosMatchResultListener, Handler> matchListeners = new ConcurrentHashMap<>();
    private TencentLocationRequest request;
    private int locationType = -1;
    private boolean commonRunning, indoorRunning;
    private TencentFusionLocHandler routeMatch;
    private LocationConfig routeMatchConfig;
    private int routeMode, naviType;
    private Context context;
    private LocationManager locationManager;
    private final LocationListener deviceFixes = l -> onLocationChanged(new TencentGeoLocation(new TencentLocation(
            l.getProvider(), l.getLatitude(), l.getLongitude(), l.getAccuracy(), null,
            l.hasBearing() ? l.getBearing() : Double.NaN), l.getTime()));

    public static synchronized TencentLocationAdapter getInstance(Context context) {
        if (instance == null) instance = new TencentLocationAdapter();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public static void setDeviceId(Context context, Pair<String, String> id) {
        deviceId = id;
    }

    public static void setHttpRequestListener(LocationHttpRequestListener listener) {
        httpRequestListener = listener;
    }

    public void setStatusData(String key, String value) { statusData.put(key, value); }
    public String getStatusData(String key) { return statusData.get(key); }
    public void addLocationObserver(Observer observer) { addObserver(observer); }
    public void deleteLocationObserver(Observer observer) { deleteObserver(observer); }
    public void startIndoorLocation() { indoorRunning = true; }
    public void stopIndoorLocation() { indoorRunning = false; }

    public void startCommonLocation(TencentLocationRequest request, int type) {
        this.request = request;
        locationType = type;
        commonRunning = true;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0,
                deviceFixes, Looper.getMainLooper());
    }

    public void stopCommonLocation() {
        commonRunning = false;
        locationManager.removeUpdates(deviceFixes);
    }

    public boolean isCommonLocationRunning() { return commonRunning; }
    public int getLocationType() { return locationType; }

    public synchronized List<TencentGeoLocation> getCachedLocation() {
        return new ArrayList<>(cache);
    }

    public TencentFusionLocHandler initRouteMatch(Context context, LocationConfig config) {
        routeMatchConfig = config;
        routeMatch = new TencentFusionLocHandler(nextHandle++);
        return routeMatch;
    }

    public void destroyRouteMatch() { routeMatch = null; }
    public boolean isRouteMatchRunning() { return routeMatch != null; }
    public LocationConfig getRouteMatchConfig() { return routeMatchConfig; }
    public void setRouteMode(int mode) { routeMode = mode; }
    public void setNaviType(int type) { naviType = type; }
    public int getRouteMode() { return routeMode; }

    public void addMatchResultListener(PosMatchResultListener listener, Looper looper) {
        matchListeners.put(listener, new Handler(looper));
    }

    public void removeMatchResultListener(PosMatchResultListener listener) {
        matchListeners.remove(listener);
    }

    /** A fix from the positioning hardware. Ignored while common location is stopped. */
    public void onLocationChanged(TencentGeoLocation location) {
        if (!commonRunning) return;
        synchronized (this) {
            cache.add(location);
            if (cache.size() > CACHE_SIZE) cache.remove(0);
        }
        setChanged();
        notifyObservers(location);
        if (routeMatch == null) return;
        MatchLocation match = new MatchLocation(location, 0, naviType);
        for (Map.Entry<PosMatchResultListener, Handler> e : matchListeners.entrySet()) {
            e.getValue().post(() -> e.getKey().onMatchResultUpdate(match));
        }
    }
}
