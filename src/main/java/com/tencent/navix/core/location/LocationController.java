/*
 * Process-wide singleton around the fusion location adapter that starts and stops common location
 * and route matching by reference counting. observerCount tracks all registered observers and
 * drives location updates. cruiseObserverCount tracks the CRUISE-type ones and drives route
 * matching. startNavigation sets manualLocation, which stops observer add and remove from starting
 * or stopping anything until stop() clears it. Fixes arrive through geoLocationObserver and match
 * results through matchResultListener on the main looper, and both are fanned out to every
 * registered GeoLocationObserver. init must run first; the public entry points log a warning or
 * simply return while uninitialized.
 */
package com.tencent.navix.core.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;

import com.tencent.map.fusionlocation.LocationHttpRequestListener;
import com.tencent.map.fusionlocation.TencentLocationAdapter;
import com.tencent.map.fusionlocation.model.TencentFusionLocHandler;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;
import com.tencent.map.fusionlocation.observer.TencentGeoLocationObserver;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.internal.TencentExtraKeys;
import com.tencent.map.geolocation.routematch.api.PosMatchResultListener;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;
import com.tencent.map.geolocation.routematch.bean.init.LocationPreference;
import com.tencent.map.geolocation.routematch.bean.init.ResourceConfig;
import com.tencent.navix.api.location.GeoLocationObserver;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.core.common.NativeLoader;
import com.tencent.navix.core.common.jce.navcore.LogEvent;
import com.tencent.navix.core.common.observers.ObserverList;
import com.tencent.navix.core.common.reporter.NetworkReporter;
import com.tencent.navix.core.util.NavFileUtil;
import com.tencent.navix.core.util.NavLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class LocationController {

    static {
        // Runs at class load, before any adapter call can be made.
        NativeLoader.loadNativeLibrary();
    }

    private static final boolean DEBUG = false;

    private Context context;
    /**
     * Stays "unset" until init, and is copied into the route-match ResourceConfig.
     */
    private String imei = "unset";


    /**
     * -1 means no location type has been started. doStartLocation updates it and doStopLocation
     * leaves it unchanged, so it is only meaningful together with locationRunning.
     */
    private int locationType = -1;

    private final AtomicBoolean initialized = new AtomicBoolean(false);
    private final AtomicBoolean locationRunning = new AtomicBoolean(false);
    private final AtomicInteger observerCount = new AtomicInteger(0);
    private final AtomicBoolean routeMatchRunning = new AtomicBoolean(false);
    /**
     * Counts the CRUISE-type subset of the observers; route matching runs while it is at least 1
     * or while navigation pins it.
     */
    private final AtomicInteger cruiseObserverCount = new AtomicInteger(0);


    /**
     * Set by startNavigation and cleared by stop; while set, observer changes never start or stop
     * location or route matching.
     */
    private final AtomicBoolean manualLocation = new AtomicBoolean(false);

    private TencentLocationAdapter locationAdapter;
    private TencentLocationRequest locationRequest;
    private TencentFusionLocHandler fusionLocHandler;



    private final ObserverList<GeoLocationObserver> observers = new ObserverList<>();

    /**
     * Holds a Context for the life of the process; volatile so double-checked locking in
     * getInstance publishes a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile LocationController instance;

    private LocationController() {
    }

    public static LocationController getInstance() {
        if (instance == null) {
            synchronized (LocationController.class) {
                if (instance == null) {
                    instance = new LocationController();
                }
            }
        }
        return instance;
    }

    /**
     * compareAndSet makes only the first call configure anything, and the arguments of later calls
     * are ignored. It returns this so the caller can chain it after getInstance.
     */
    public LocationController init(Context context, String imei) {
        if (initialized.compareAndSet(false, true)) {
            this.context = context;
            this.imei = imei;
            TencentExtraKeys.setContext(context);
            TencentLocationAdapter.setDeviceId(context, new Pair<>("qImei", imei));
            TencentLocationAdapter.setHttpRequestListener(new LocationHttpRequestListener() {
                @Override
                public void onHttpRequestStatusDataChanged(HttpRequestModel httpRequestModel) {
                    if (httpRequestModel != null) {
                        // Sizes are integer-divided by 1000, so 2500 bytes report as 2. The end
                        // time is start plus consume, and the status is 200 for success, -1
                        // otherwise.
                        NetworkReporter.create(httpRequestModel.uploadsize / 1000,
                                httpRequestModel.downloadsize / 1000,
                                httpRequestModel.requestTime,
                                httpRequestModel.requestTime + httpRequestModel.consume,
                                httpRequestModel.isOK ? 200 : -1, httpRequestModel.urlStr
                        ).report();
                    }
                }
            });
            locationAdapter = TencentLocationAdapter.getInstance(context);
            locationAdapter.setStatusData("enable_yunxi", "false");

            // The 1000 ms interval equals the minimum interval accepted from observers in
            // registerObserver.
            locationRequest = TencentLocationRequest.create()
                    .setInterval(1000).setAllowGPS(true)
                    .setAllowCache(true)
                    .setAllowDeflectGPS(true)
                    .setAllowDirection(true)
                    .setRequestLevel(3);

        }
        return this;
    }


    /**
     * manualLocation is cleared first so the two helpers act on the counts alone. Location falls
     * back to BASE if observers remain, and route matching resets to defaults if cruise observers
     * remain.
     */
    public void stop() {
        manualLocation.set(false);
        stopOrRestartLocation();
        stopOrUpdateRouteMatch();
    }

    public void registerObserver(GeoLocationObserver observer, LocationApi.Config config) {
        if (!initialized.get()) {
            NavLog.warn(LogEvent.Location, "Location未初始化 registerObserver");
            return;
        }
        if (observer == null) {
            return;
        }

        if (config == null) {
            return;
        }

        if (config.getIntervalTime() < 1000) {
            return;
        }

        // Counters and the start logic run only when addObserver returns true, so a false return
        // changes nothing.
        if (observers.addObserver(observer)) {
            if (config.getMatchType() == LocationApi.LocationMatchType.CRUISE) {
                cruiseObserverCount.getAndIncrement();
            }
            observerCount.getAndIncrement();
            observer.startObserver(config);


            // With location already running in BASE this is a no-op; running in another type it
            // restarts in BASE.
            if (observerCount.get() >= 1 && !manualLocation.get()) {
                startLocation(BASE);
            }
            if (cruiseObserverCount.get() >= 1 && !manualLocation.get()) {
                // Observer-driven route matching uses route mode 0, platform 0 and naviType 0.
                startRouteMatch(0, 0, 0);
            }
        }
    }

    public void unregisterObserver(GeoLocationObserver observer, LocationApi.Config config) {
        if (!initialized.get()) {
            NavLog.warn(LogEvent.Location, "Location未初始化 unregisterObserver");
            return;
        }
        if (observer == null) {
            return;
        }
        if (config == null) {
            return;
        }
        // The config must carry the same match type as at registration, or cruiseObserverCount
        // drifts; LocationApiImpl keeps configs for that reason.
        if (observers.removeObserver(observer)) {
            if (config.getMatchType() == LocationApi.LocationMatchType.CRUISE) {
                cruiseObserverCount.getAndDecrement();
            }
            observerCount.getAndDecrement();
            observer.stopObserver();
            // Route matching is wound down before location, mirroring the order stop() uses.
            if (cruiseObserverCount.get() <= 0 && !manualLocation.get()) {
                stopOrUpdateRouteMatch();
            }
            if (observerCount.get() <= 0 && !manualLocation.get()) {
                stopOrRestartLocation();
            }
        }
    }

    /**
     * Route matching starts before location, and manualLocation is set last so later observer
     * removals leave both running. locationType also serves as the platform, but only when route
     * matching is initialized by this call.
     */
    public void startNavigation(int routeMode, int locationType) {
        startRouteMatch(routeMode, locationType, 1);
        startLocation(locationType);
        manualLocation.set(true);
    }

    public void setEnableAntiMock(boolean enable) {
    }

    public void setCellInfoGetInterval(int interval) {
    }

    public void setFirstPoiUpdateExpirationTime(int interval) {
    }

    /**
     * Before init has created the adapter the value is silently dropped.
     */
    public void setStatusData(String key, String data) {
        if (locationAdapter != null) {
            locationAdapter.setStatusData(key, data);
        }
    }

    /**
     * If the same type is already running nothing happens. A different type forces a full stop and
     * restart, so running BASE (0) and asking for 1 restarts in 1.
     */
    private void startLocation(int locationType) {
        NavLog.debug(LogEvent.Location, "startLocation:" + locationType);
        if (!initialized.get()) {
            NavLog.warn(LogEvent.Location, "Location未初始化 onStart");
            return;
        }
        Log.d("NavLocation", "startOrRestartLocation ");
        if (locationRunning.get()) {
            if (isLocationType(locationType)) {
                return;
            }
            doStopLocation();
            doStartLocation(locationType);
        } else {
            doStartLocation(locationType);
        }
    }

    private void stopOrRestartLocation() {
        NavLog.debug(LogEvent.Location, "stopLocation:" + locationType);
        if (!initialized.get()) {
            NavLog.warn(LogEvent.Location, "Location未初始化 onStop");
            return;
        }
        if (!locationRunning.get()) {
            return;
        }
        Log.d("NavLocation", "stopOrRestartLocation ");
        // With no observers left and manual mode off, location stops entirely.
        if (observerCount.get() > 0) {
            // Observers remain: fall back to the base location type
            if (!isLocationType(BASE)) {
                doStopLocation();
                doStartLocation(BASE);
            }
        } else {
            doStopLocation();
        }
    }

    /**
     * Paired with doStopLocation, which removes the same observer. startLocation always stops
     * before restarting, so the observer is not added twice.
     */
    private void doStartLocation(int locationType) {
        if (locationAdapter == null) {
            return;
        }
        locationAdapter.addLocationObserver(geoLocationObserver);
        locationAdapter.startIndoorLocation();

        locationAdapter.startCommonLocation(locationRequest, locationType);

        locationRunning.set(true);
        // Recorded so startLocation and stopOrRestartLocation can skip redundant restarts.
        setLocationType(locationType);
        NavLog.debug(LogEvent.Location, "doStartLocation:" + locationType);
    }

    private void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    private boolean isLocationType(int locationType) {
        return this.locationType == locationType;
    }

    private void doStopLocation() {
        if (locationAdapter == null) {
            return;
        }
        locationAdapter.deleteLocationObserver(geoLocationObserver);
        locationAdapter.stopIndoorLocation();

        locationAdapter.stopCommonLocation();

        locationRunning.set(false);
        NavLog.debug(LogEvent.Location, "doStopLocation:" + locationType);
    }

    /**
     * Before init there is no adapter, and an empty list is returned instead of null.
     */
    public List<TencentGeoLocation> getCachedLocations() {
        if (locationAdapter != null) {
            return locationAdapter.getCachedLocation();
        }
        return new ArrayList<>();
    }

    public TencentFusionLocHandler getFusionLocHandler() {
        return fusionLocHandler;
    }

    /**
     * The first call initializes route matching with a config built from platform and attaches the
     * result listener on the main looper. Later calls only update route mode and navi type, so
     * platform matters only then. It returns null before init.
     */
    private TencentFusionLocHandler startRouteMatch(int routeMode, int platform,
            int naviType) {
        if (!initialized.get()) {
            NavLog.warn(LogEvent.Location, "Location未初始化 onStartRouteMatch");
            return null;
        }
        if (locationAdapter == null) {
            return null;
        }
        Log.d("NavLocation", "startOrUpdateRouteMatch " + routeMatchRunning.get()
                + " " + platform + " | " + naviType);
        if (!routeMatchRunning.get()) {
            routeMatchRunning.set(true);
            LocationConfig config =
                    buildLocationConfig(context, platform);
            fusionLocHandler = locationAdapter.initRouteMatch(context, config);

            locationAdapter.addMatchResultListener(matchResultListener, Looper.getMainLooper());
        }

        locationAdapter.setRouteMode(routeMode);
        locationAdapter.setNaviType(naviType);

        return fusionLocHandler;
    }

    private void stopOrUpdateRouteMatch() {
        if (!initialized.get()) {
            NavLog.warn(LogEvent.Location, "Location未初始化 onStopRouteMatch");
            return;
        }
        if (locationAdapter == null) {
            return;
        }

        Log.d("NavLocation", "stopOrUpdateRouteMatch");

        // Nothing happens unless route matching is running; with no cruise observers left the
        // listener is removed and the session destroyed.
        if (routeMatchRunning.get()) {
            if (cruiseObserverCount.get() >= 1) {
                // Cruise observers remain: keep route matching with default mode and type
                locationAdapter.setRouteMode(0);
                locationAdapter.setNaviType(0);

            } else {
                routeMatchRunning.set(false);
                locationAdapter.removeMatchResultListener(matchResultListener);
                locationAdapter.destroyRouteMatch();
            }
        }
    }

    /**
     * All paths live under the app's private "fusion_location" subdirectory, created on demand.
     * The preference values are passed through unchanged, and the identifier comes from init.
     */
    private LocationConfig buildLocationConfig(Context context, int platform) {
        LocationConfig config = new LocationConfig();
        LocationPreference preference = new LocationPreference();
        preference.setPlatform(platform);
        preference.setLocType(0);
        preference.setVisType(2);
        config.setLocationPreference(preference);

        File baseDir = NavFileUtil.getOrCreateSubDir(context, "fusion_location");
        File locConfigDir = NavFileUtil.getOrCreateDir(baseDir, "loc_config");
        File locExternalDir = context.getExternalCacheDir();
        File locLogSaveDir = null;
        if (locExternalDir != null) {
            locLogSaveDir =
                    new File(locExternalDir.getAbsolutePath() + File.separator + "fusion_location",
                            "loc_log");
        }
        File offlineDataDir = NavFileUtil.getOrCreateDir(baseDir, "offline_data");
        File onlineDataDir = NavFileUtil.getOrCreateDir(baseDir, "npd_online_data");
        File onlineFile = NavFileUtil.getOrCreateFile(onlineDataDir, "offline.db");


        ResourceConfig resConfig = new ResourceConfig();
        resConfig.setLocConfigPath(locConfigDir.getAbsolutePath());
        resConfig.setOfflineDataPath(offlineDataDir.getAbsolutePath());
        resConfig.setOnlineDataPath(onlineFile.getAbsolutePath());
        resConfig.setImei(this.imei);
        config.setResConfig(resConfig);
        return config;
    }

    /**
     * Base location type used for observer-driven location and for the fallback in
     * stopOrRestartLocation; LocationApiImpl.startLocation passes the same value.
     */
    private static final int BASE = 0;

    /**
     * Fan-out happens in update; the typed callbacks below are left empty, so fixes reach
     * GeoLocationObservers only through their update method.
     */
    private final TencentGeoLocationObserver geoLocationObserver =
            new TencentGeoLocationObserver() {
                @Override
                public void update(Observable o, Object arg) {
                    super.update(o, arg);
                    observers.notifyObservers(GeoLocationObserver.class,
                            (observer) -> observer.update(o, arg));

                }

                @Override
                public void onGeoLocationChanged(TencentGeoLocation location) {
                }

                @Override
                public void onNmeaMsgChanged(String nmea) {
                }

                @Override
                public void onGNSSInfoChanged(TencentGnssInfo tencentGnssInfo) {
                }
            };


    /**
     * Registered with the main looper in startRouteMatch, so this forwarding runs on the main
     * thread.
     */
    private final PosMatchResultListener matchResultListener = new PosMatchResultListener() {
        @Override
        public void onMatchResultUpdate(MatchLocation matchLocation) {
            NavLog.debug(LogEvent.Location, "Tencent onMatchResultUpdate " + matchLocation,
                    LogEvent.User);
            Log.d("NavLocation", "onMatchResultUpdate " + matchLocation.getMatchStatus() +
                    " | " + matchLocation.getPosType());

            observers.notifyObservers(GeoLocationObserver.class,
                    (observer) -> observer.updateMatchResult(matchLocation));
        }
    };


}
