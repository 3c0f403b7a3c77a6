/*
 * Merges several position sources into the location results handed to the host CoreConfig: raw
 * GNSS, SPP fixes, 3DMA shadow-matching results, walk/cycle dead reckoning and PDR fused
 * positions. start registers this object with the GPS provider, the SPP info listener, the GNSS
 * facade, the DR manager and the activity dispatcher, and stop removes those registrations. start
 * must set daemonMode before startPdr runs, because startPdr reads it. Time stamps held in fields
 * decide which source may report, so a recent 3DMA result, active DR or an SPP fix that replaces
 * GPS each hold back raw GNSS output. Raw GNSS fixes, and SPP fixes when GPS is not fresh, are
 * also copied to the DR manager, and activity-recognition results are passed on to many sinks.
 */
package location.engine;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.map.geolocation.TencentNaviDirectionListener;
import com.tencent.map.geolocation.routematch.TxRtkManager;

import java.util.Locale;

/**
 * Acts as listener for fused PDR positions, activity recognition, 3DMA match results and both DR
 * manager callbacks, so several onResult overloads are told apart only by their parameter type.
 */
public class FusionProvider implements FusionListener, ConfidenceListener, PositionListener, NaviDrManager.LocationCallback, NaviDrManager.DrResultCallback {
    private static final String TAG = "TxFusionProvider";
    /**
     * Set only when PDR starts successfully, so pushNetworkLocation and the AR forwarding in
     * onArUpdate do nothing until then.
     */
    public PdrDataSink arDataSink;
    public final CoreConfig host;
    public GpsProvider gpsProvider;
    public PdrEngine pdrEngine;
    public LocationSaver locator;
    public NaviDrManager wbdrManager;
    /**
     * Mode and fix stored together by setNetworkLocation; onGpsFix rebuilds non-GPS output from
     * this fix, and emits nothing for non-GPS fused positions while it is still null.
     */
    public int networkLocationMode;
    public TimedFix networkLocation;
    /**
     * Kept so a GNSS-preferred decision shortly after a 3DMA win can still re-emit the previous
     * 3DMA position.
     */
    public Location last3dmaLocation;
    public Handler handler;
    public PositionDecider gnssDecider;
    public long lastGnssUploadTime;
    /**
     * Built in the constructor but attached to the RTK manager only in start, and only when GPS is
     * used and SPP is not disabled.
     */
    public final TxRtkManager.TxSppInfoListener sppInfoListener;
    public long lastSppTime;
    public volatile ArResult lastArResult;
    public boolean pdrRequested;
    /**
     * Holds the return value of pdrEngine.start; any nonzero value blocks later startPdr attempts
     * until resetPdrState sets it back to 0.
     */
    public int pdrStatus = 0;
    /**
     * pdrStarted tracks whether the engine must be released in stopPdr, while pdrActive is the
     * state read from other threads through isPdrActive.
     */
    public boolean pdrStarted = false;
    public volatile boolean pdrActive = false;
    public long lastPdrTime = 0;
    public long lastGpsTime = 0;
    public long last3dmaTime = 0;
    /**
     * Recomputed on every SPP update; while true, raw GNSS results are not passed to the host and
     * SPP output is not held back by a fresh GPS fix.
     */
    public boolean sppReplacingGps = false;
    /**
     * Starts true, so startPdr refuses to start PDR until start has been called with daemon set to
     * false.
     */
    public volatile boolean daemonMode = true;
    /**
     * Receives every raw GNSS result and always stamps lastGpsTime and forwards the fix to the DR
     * manager, but passes it to the host only when neither DR, a recent 3DMA result nor SPP
     * replacement has taken over.
     */
    public GpsProvider.ResultListener originGnssListener = new GpsProvider.ResultListener() {
        @Override
        public void onResult(LocationResult locationResult) {
            FusionProvider.this.lastGpsTime = locationResult.time;
            if (!FusionProvider.this.isWalkCycleDrEnabled() && !FusionProvider.this.isRecent3dma() && !FusionProvider.this.sppReplacingGps) {
                Logger.debug(FusionProvider.TAG, "notify origin gnss loc.");
                FusionProvider.this.host.onLocationResult(locationResult);
            }
            FusionProvider.this.forwardLocation(locationResult.location);
        }
    };

    /**
     * Creates the GPS provider and takes the PDR engine and DR manager singletons; nothing is
     * registered here, so no callbacks arrive before start.
     */
    public FusionProvider(CoreConfig coreConfig) {
        this.host = coreConfig;
        this.gpsProvider = new GpsProvider(coreConfig);
        this.pdrEngine = PdrEngine.getInstance(coreConfig.context);
        this.wbdrManager = NaviDrManager.getInstance(coreConfig.context);
        this.gnssDecider = new PositionDecider();
        this.sppInfoListener = new TxRtkManager.TxSppInfoListener() {
            @Override
            public void onSppInfoChange(SppPosition position) {
                Logger.info(FusionProvider.TAG, "sppInfo:" + position.toString());
                boolean useTxSpp = ConfigManager.getInstance().getBoolean("use_tx_spp");
                // Reset first so a later update with any other state ends the replacement of GPS
                // by SPP.
                FusionProvider.this.sppReplacingGps = false;
                if (position.getState() == 1 && ConfigManager.getInstance().getBoolean("enable_spp_replace_gps") && useTxSpp) {
                    FusionProvider.this.sppReplacingGps = true;
                }
                boolean stateFixed = position.getState() == 1;
                boolean isSppValidFix = FusionProvider.this.isSppValidFix(position, FusionProvider.this.sppReplacingGps);
                // Replacement mode raises the allowed accuracy from 100 to 200, so a fix with
                // accuracy 150 passes only while it is replacing GPS.
                if (!isSppValidFix || !useTxSpp) {
                    Logger.info("SPP", "invalid:" + FusionProvider.this.isSppValidFix(position, FusionProvider.this.sppReplacingGps) + "," + (System.currentTimeMillis() - (position.getTimeS() * 1000L)) + "," + useTxSpp);
                    return;
                }
                // convertSpp already pushes the location to the GPS provider's listeners, before
                // any of the emit decisions below.
                Location convertSpp = FusionProvider.this.convertSpp(position);
                // 3DMA and DR outputs have priority; while either is active the SPP fix is not
                // emitted, though it may still be forwarded below.
                if (!FusionProvider.this.isRecent3dma() && !FusionProvider.this.isWalkCycleDrEnabled()) {
                    if (FusionProvider.this.isGpsRecent() && !FusionProvider.this.sppReplacingGps) {
                        if (stateFixed) {
                            FusionProvider.this.logSppFix(convertSpp, position);
                        } else {
                            Logger.info("SPP", "not notify," + (System.currentTimeMillis() - FusionProvider.this.lastGpsTime) + "," + FusionProvider.this.sppReplacingGps);
                        }
                    } else {
                        FusionProvider.this.logSppFix(convertSpp, position);
                        FusionProvider.this.handleSpp(convertSpp);
                    }
                }
                // A fresh GPS fix, less than 3 s old, wins over SPP unless SPP is replacing it,
                // and in that case the DR manager gets nothing and lastSppTime is not stamped.
                if (FusionProvider.this.isGpsRecent() && !FusionProvider.this.sppReplacingGps) {
                    return;
                }
                FusionProvider.this.forwardLocation(convertSpp);
                FusionProvider.this.lastSppTime = System.currentTimeMillis();
                if (FusionProvider.this.isWalkCycleDrEnabled()) {
                    FusionProvider.this.logSppFix(convertSpp, position);
                }
            }
        };
    }

    public boolean isPdrActive() {
        return this.pdrActive;
    }

    public boolean isGpsUsable() {
        return this.gpsProvider.isGpsAvailable();
    }

    /**
     * True when the last raw GNSS result came in less than 3 s ago; lastGpsTime is stamped only by
     * originGnssListener.
     */
    public final boolean isGpsRecent() {
        return System.currentTimeMillis() - this.lastGpsTime < 3000L;
    }

    /**
     * last3dmaTime is set from the fix time of the 3DMA location, so this window of 4 s also
     * depends on that time being on the wall clock.
     */
    public final boolean isRecent3dma() {
        return System.currentTimeMillis() - this.last3dmaTime < 4000;
    }

    public boolean isPdrRecent() {
        // The window is 120 s on API level 28 or higher and 80 s below it; a PDR time 100 s old
        // counts as recent only on the newer level.
        long timeout = Build.VERSION.SDK_INT >= 28 ? 120000L : 80000L;
        return System.currentTimeMillis() - this.lastPdrTime < timeout;
    }

    /**
     * True when navigation DR is enabled in config and available, or when the simple walk/cycle DR
     * is enabled and ready; the two config flags are read on every call.
     */
    public final boolean isWalkCycleDrEnabled() {
        boolean walkCycleSimpleDr = ConfigManager.getInstance().getBoolean("use_walk_cycle_simple_dr");
        if (ConfigManager.getInstance().getBoolean("use_wb_navi_dr") && this.wbdrManager.isWbDrAvailable()) {
            return true;
        }
        return walkCycleSimpleDr && this.wbdrManager.isDrReady();
    }

    public final boolean isNetworkRecent() {
        // The window is 10 s, widened to 20 s only when both runMode and sceneMode equal 1, and it
        // is measured against lastSppTime.
        long timeout = 10000L;
        if (AppConstants.runMode == 1 && AppConstants.sceneMode == 1) {
            timeout = 20000L;
        }
        return System.currentTimeMillis() - this.lastSppTime < timeout;
    }

    public boolean isSppRecent() {
        return System.currentTimeMillis() - this.lastSppTime < 2000;
    }

    /**
     * Takes the LocationSaver singleton on first use; the listener is added on every call, not
     * just the first.
     */
    public final void ensureLocator() {
        if (this.locator == null) {
            this.locator = LocationSaver.getInstance(this.host.context);
        }
        this.locator.addListener(this);
    }

    /**
     * Called at the end of stop so that a later start can try PDR again after a failed start left
     * pdrStatus nonzero.
     */
    public void resetPdrState() {
        this.pdrStarted = false;
        this.pdrStatus = 0;
    }

    /**
     * The result listener is cleared before shutdown so no GNSS result reaches this object after
     * it begins tearing down, and the handler is dropped last.
     */
    public void stop() {
        this.gpsProvider.clearResultListener();
        this.gpsProvider.shutdown();
        TxRtkManager.getInstance().setTxSppInfoListener(null);
        GnssFacade.getInstance(this.host.context).unregisterListener(this);
        GnssFacade.getInstance(this.host.context).stop();
        ActivityDispatcher.getInstance(this.host.context).unregister(this);
        if (CommonUtil.isNotNull(this.wbdrManager)) {
            this.wbdrManager.removeLocationListener(this);
            this.wbdrManager.pauseWbDr();
            this.wbdrManager.stop();
        }
        stopPdr();
        releaseLocator();
        resetPdrState();
        this.handler = null;
    }

    public void pausePdrEngine() {
        this.pdrEngine.pause();
    }

    /**
     * Runs PDR at most once per start/stop cycle: it needs daemonMode false, no PDR already
     * running, pdrStatus 0, pdrRequested set by the caller and the start_pdr config flag.
     */
    public final void startPdr() {
        if (this.daemonMode) {
            Logger.debug("TxFusionProvider", "current thread is daemon,use init gps");
            this.pdrActive = false;
        } else if (!this.pdrStarted && this.pdrStatus == 0) {
            boolean startPdrAllowed = ConfigManager.getInstance().getBoolean("start_pdr");
            Logger.debug("TxFusionProvider", "pdr set: request allow [" + this.pdrRequested + "],cc [" + startPdrAllowed + "]");
            if (this.pdrRequested && startPdrAllowed) {
                Logger.debug("TxFusionProvider", "start pdr");
                // Any nonzero status counts as failure and stays in pdrStatus, which also keeps
                // the outer guard from retrying.
                this.pdrStatus = this.pdrEngine.start();
                if (this.pdrStatus == 0) {
                    // The data sink is fetched only after a successful start, and this object
                    // registers as fused-position listener on the engine.
                    this.arDataSink = this.pdrEngine.getDataSink();
                    this.pdrEngine.addListener(this);
                    this.pdrStarted = true;
                    this.pdrActive = true;
                    Logger.debug("TxFusionProvider", "start pdr success. version: " + PdrEngine.getVersion());
                } else {
                    this.pdrActive = false;
                    Logger.debug("TxFusionProvider", "start pdr failed : " + this.pdrStatus);
                }
                Logger.trace("FUS", "pdr:[" + this.pdrStatus + "," + PdrEngine.getVersion() + "]");
                return;
            }
            // Reached when PDR was not requested or config disallows it; pdrStatus stays 0, so a
            // later call can still start it.
            Logger.debug("TxFusionProvider", "set pdr close, so use init gps,network use previous");
            this.pdrActive = false;
            Logger.trace("FUS", "set pdr close.");
        }
    }

    public void resumePdrEngine() {
        this.pdrEngine.resume();
    }

    /**
     * Guarded by pdrStarted so a failed or never-started engine is not released; pdrStatus is left
     * for resetPdrState to clear.
     */
    public final void stopPdr() {
        if (!this.pdrStarted) {
            return;
        }
        this.pdrStarted = false;
        Logger.debug("TxFusionProvider", "stop pdr.");
        this.pdrEngine.removeListener(this);
        this.pdrEngine.release();
    }

    public void flushSensorCache() {
        AppStateTracker.flush();
    }

    public final void releaseLocator() {
        LocationSaver locationSaver = this.locator;
        if (locationSaver != null) {
            locationSaver.removeListener(this);
            // Clearing the last AR result here means getLastArResult returns null after stop until
            // a new update arrives.
            this.lastArResult = null;
        }
    }

    /**
     * Runs only when the flag is set; the first call seeds the time stamp, and afterwards each
     * call more than 10 s after the last stamp logs and restarts the interval.
     */
    public void uploadGnssMeasure() {
        if (AppFlags.gnssMeasureEnabled) {
            long currentTimeMillis = System.currentTimeMillis();
            if (this.lastGnssUploadTime == 0) {
                this.lastGnssUploadTime = currentTimeMillis;
            }
            if (currentTimeMillis - this.lastGnssUploadTime > 10000) {
                Logger.debug("TxFusionProvider", "upload gnss measure,because time is > 10s");
                this.lastGnssUploadTime = currentTimeMillis;
            }
        }
    }

    public Location getLastLocation() {
        return this.gpsProvider.getLastKnownNetworkLocation();
    }

    /**
     * handler and daemonMode are stored before startPdr because startPdr reads daemonMode; with
     * useGps false, no GNSS, SPP or shadow-matching source is attached, while DR and activity
     * dispatch still are.
     */
    public void start(Handler handler, Handler callbackHandler, boolean daemon, boolean useGps) {
        this.handler = handler;
        this.daemonMode = daemon;
        startPdr();
        ensureLocator();
        if (useGps) {
            setHandlersInternal(handler, callbackHandler, daemon);
            this.gpsProvider.setResultListener(this.originGnssListener);
            if (!CoreConfig.getInstance().isSppDisabled()) {
                TxRtkManager.getInstance().setTxSppInfoListener(this.sppInfoListener);
            }
            // Shadow matching (3DMA) works on the GNSS fixes and hands its positions to onResult.
            if (ConfigManager.getInstance().getBoolean("enable_shadow_matching")) {
                GnssFacade.getInstance(this.host.context).registerHandler(handler);
                GnssFacade.getInstance(this.host.context).registerListener(this);
            }
        } else {
            Logger.debug("TxFusionProvider", "TencentRequest is setted to not use gps");
        }
        if (CommonUtil.isNotNull(this.wbdrManager)) {
            this.wbdrManager.startWithHandler(callbackHandler);
            this.wbdrManager.addLocationListener(this);
            this.wbdrManager.setResultCallback(this);
        }
        ActivityDispatcher.getInstance(this.host.context).register(this);
    }

    public void addNaviListener(TencentNaviDirectionListener tencentNaviDirectionListener) {
        NaviDrManager naviDrManager = this.wbdrManager;
        if (naviDrManager != null) {
            naviDrManager.addDirectionListener(tencentNaviDirectionListener);
        }
    }

    public void removeNaviListener(TencentNaviDirectionListener tencentNaviDirectionListener) {
        NaviDrManager naviDrManager = this.wbdrManager;
        if (naviDrManager != null) {
            naviDrManager.removeDirectionListener(tencentNaviDirectionListener);
        }
    }

    /**
     * First start of the GPS provider, used by start; setHandlers instead restarts an already
     * created provider.
     */
    public final void setHandlersInternal(Handler handler, Handler callbackHandler, boolean daemon) {
        this.gpsProvider.start(handler, callbackHandler, daemon);
    }

    public void setHandlers(Handler handler, Handler callbackHandler, boolean daemon) {
        GpsProvider gpsProvider = this.gpsProvider;
        if (gpsProvider != null) {
            gpsProvider.restart(handler, callbackHandler, daemon);
        }
    }

    /**
     * Either a recently valid GPS fix or the time window checked by isNetworkRecent is enough.
     */
    public boolean isLocationRecent() {
        return this.gpsProvider.isRecentlyValid() || isNetworkRecent();
    }

    public boolean isGpsLocationValid() {
        System.currentTimeMillis();
        return this.gpsProvider.isRecentlyValid();
    }

    public GpsProvider getGpsProvider() {
        return this.gpsProvider;
    }

    /**
     * Injected locations go through the normal GPS provider path only when the debug injection
     * flag is on, and are otherwise dropped.
     */
    public void dispatchLocation(Location location) {
        if (DebugConfig.injectLocationEnabled) {
            this.gpsProvider.onLocationChanged(location);
        }
    }

    public void setProviderMode(String mode) {
        GpsProvider gpsProvider = this.gpsProvider;
        if (gpsProvider != null) {
            gpsProvider.setProviderMode(mode);
        }
    }

    /**
     * The DR manager gets a copy whose coordinates come from the extras keys lat and lng; if
     * either is missing or 0 the copy is not sent, so a fix without those extras never reaches DR.
     * convertSpp fills these keys for SPP fixes.
     */
    public void forwardLocation(Location location) {
        if (CommonUtil.isNotNull(this.wbdrManager)) {
            Location copy = new Location(location);
            Bundle extras = copy.getExtras();
            copy.setLatitude(extras.getDouble("lat", 0.0d));
            copy.setLongitude(extras.getDouble("lng", 0.0d));
            if (copy.getLatitude() == 0.0d || copy.getLongitude() == 0.0d) {
                return;
            }
            this.wbdrManager.onLocation(copy);
        }
    }

    public void setLastPdrTime(long time) {
        this.lastPdrTime = time;
    }

    /**
     * Stores the newest activity-recognition result and passes it on to every consumer in turn.
     */
    @Override
    public void onArUpdate(ArResult arResult) {
        if (arResult == null) {
            return;
        }
        this.lastArResult = arResult;
        GpsProvider gpsProvider = this.gpsProvider;
        if (gpsProvider != null) {
            gpsProvider.onArUpdate(arResult);
        }
        GnssDataDispatcher.getInstance(this.host.context).post(6, arResult);
        LocationDispatcher.getInstance().onArUpdate(arResult);
        ActivityDispatcher.getInstance(this.host.context).dispatch(arResult);
        Bundle extra = arResult.getExtra();
        int subType = arResult.getSubType();
        double subConfidence = arResult.getSubConfidence();
        // When extras exist, the no-GPS sub type and confidence replace the ones on the result for
        // the state holder and the publisher, and a missing key falls back to 0.
        if (extra != null) {
            subType = extra.getInt("ar_no_gps_type", 0);
            subConfidence = extra.getDouble("ar_no_gps_conf", 0.0d);
            ArStateHolder.getInstance().update(subType, subConfidence);
            Logger.debug("TxFusionProvider", "AR update subType:" + subType + ",subconf:" + subConfidence);
        }
        if (this.arDataSink != null) {
            // The PDR data sink gets the original sub type and confidence from the result, not the
            // no-GPS values read from the extras.
            ArDataInfo arDataInfo = new ArDataInfo(arResult.getTime(), arResult.getMainType(), arResult.getMainConfidence(), arResult.getSubType(), arResult.getSubConfidence());
            Logger.debug("TxFusionProvider", "transferArDataInfo,arDataInfo:" + arDataInfo.toString());
            this.arDataSink.onArData(arDataInfo);
        }
        ArUpdateSink.getInstance(this.host.context).onArUpdate(arResult);
        ArUpdateRecorder.getInstance(this.host.context).onArUpdate(arResult);
        // Both the original sub values and the possibly replaced ones are published, so consumers
        // can compare them.
        SensorDataPublisher.publish(arResult.getTime(), arResult.getSubType(), arResult.getSubConfidence(), subType, subConfidence);
        DataReporter.getInstance().setActivity(arResult);
    }

    /**
     * Needs a started PDR sink and a non-null fix; the fix is stored for onGpsFix before being
     * handed to the sink as a network Location.
     */
    public void pushNetworkLocation(TimedFix timedFix, int mode, int type, boolean isOrigin) {
        if (this.arDataSink == null || timedFix == null) {
            Logger.debug(TAG, "transferNetworklocation error");
            return;
        }
        Location location = new Location("network");
        location.setLongitude(timedFix.getLongitude());
        location.setLatitude(timedFix.getLatitude());
        location.setAccuracy(timedFix.getAccuracy());
        location.setTime(timedFix.getTime());
        location.setBearing(timedFix.getBearing());
        location.setSpeed(timedFix.getSpeed());
        // An empty Bundle is always attached, and building, floor and isOrigin are added only when
        // the fix has a non-empty indoor building id.
        location.setExtras(new Bundle());
        if (!TextUtils.isEmpty(timedFix.getIndoorBuildingId())) {
            Bundle extras = location.getExtras();
            extras.putString("buildid", timedFix.getIndoorBuildingId());
            extras.putString("floor", timedFix.getIndoorBuildingFloor());
            extras.putBoolean("isOrigin", isOrigin);
            location.setExtras(extras);
        }
        setNetworkLocation(timedFix, mode);
        this.arDataSink.onNetworkLocation(location, type);
    }

    public void setNetworkLocation(TimedFix timedFix, int mode) {
        this.networkLocation = timedFix;
        this.networkLocationMode = mode;
    }

    public void setFlags(boolean useChinaDeflect, boolean localDeflect) {
        this.gpsProvider.setUseChinaDeflect(useChinaDeflect);
        this.gpsProvider.setLocalDeflect(localDeflect);
    }

    public void setPdrRequested(boolean requested) {
        this.pdrRequested = requested;
    }

    /**
     * Converts a fused position from the PDR engine into output: fixes whose provider contains gps
     * are emitted as location results, and all others are turned into a network fix built from the
     * last stored network location.
     */
    @Override
    public void onGpsFix(FusedPosition fusedPosition) {
        if (fusedPosition == null) {
            return;
        }
        Logger.trace("FUS", String.format(Locale.ENGLISH, "out,%.6f,%.6f,%.2f,%.6f,%s", Double.valueOf(fusedPosition.getLatitude()), Double.valueOf(fusedPosition.getLongitude()), Float.valueOf(fusedPosition.getAccuracy()), Double.valueOf(fusedPosition.getExtra().getDouble("pdr_direction")), fusedPosition.getExtra().getString("floor_id")));
        Location location = new Location("gps");
        location.setLongitude(fusedPosition.getLongitude());
        location.setLatitude(fusedPosition.getLatitude());
        location.setAltitude(fusedPosition.getAltitude());
        location.setSpeed(fusedPosition.getSpeed());
        location.setAccuracy(fusedPosition.getAccuracy());
        location.setBearing(fusedPosition.getBearing());
        location.setTime(fusedPosition.getTime());
        location.setExtras(fusedPosition.getExtra());
        // The motion values are added to the location's extras only when a Bundle is present; the
        // deflection update below uses them either way.
        if (location.getExtras() != null) {
            location.getExtras().putFloat("acceleration", fusedPosition.getAcceleration());
            location.getExtras().putFloat("angularrate", fusedPosition.getAngularRate());
        }
        this.gpsProvider.updateDeflectCoords(fusedPosition.getAcceleration(), fusedPosition.getAngularRate());
        // Invalid locations are dropped only after the deflection update, so the motion values
        // still reach the GPS provider.
        if (!GpsProvider.isValidLocation(location)) {
            return;
        }
        if (fusedPosition.getProvider().contains("gps")) {
            this.gpsProvider.notifyListeners(location, 0);
            // The position's coordinate type is passed as the flag of the emitted result.
            emitLocation(location, fusedPosition.getProvider(), fusedPosition.getCoordinateType());
        } else if (this.networkLocation != null) {
            location.setProvider("network");
            try {
                // The stored network fix is copied and given the fused provider, source, motion
                // values and stored mode; any failure in this block sends TimedFix.EMPTY to the
                // host instead.
                TimedFix fusedFix = new TimedFix.Builder().from(this.networkLocation).setProvider(location.getProvider()).setSource(!"gps".equals(location.getProvider()) ? "network" : "gps").setAngularRate(fusedPosition.getAngularRate()).setAcceleration(fusedPosition.getAcceleration()).setMode(this.networkLocationMode).build();
                fusedFix.applyLocation(location);
                String indoorBuildingId = this.networkLocation.getIndoorBuildingId();
                String indoorBuildingFloor = this.networkLocation.getIndoorBuildingFloor();
                int indoorLocationType = this.networkLocation.getIndoorLocationType();
                int indoorBuildingElevation = this.networkLocation.getIndoorBuildingElevation();
                int indoorLocationSrcType = this.networkLocation.getIndoorLocationSrcType();
                Bundle extras = location.getExtras();
                if (extras != null) {
                    // A floor_id other than the default placeholder from the fused extras replaces
                    // the floor of the stored network fix.
                    String floorId = extras.getString("floor_id", "default_floor_id");
                    if (!floorId.equals("default_floor_id")) {
                        indoorBuildingFloor = floorId;
                    }
                    BundleUtil.putValue(fusedFix.getExtra(), "steps", extras.getDouble("steps"), Double.class);
                    BundleUtil.putValue(fusedFix.getExtra(), "pdr_direction", extras.getDouble("pdr_direction"), Double.class);
                }
                fusedFix.setIndoorInfo(indoorBuildingId, indoorBuildingFloor, indoorLocationType, indoorBuildingElevation, indoorLocationSrcType);
                this.host.onNetworkLocation(fusedFix);
            } catch (Throwable throwable) {
                this.host.onNetworkLocation(TimedFix.EMPTY);
            }
        }
    }

    /**
     * Maps the provider name to a LocationSource: fusion_gps and fusion_gps_nlp map to GPS, and
     * WBDR, PDR, 3DMA and SPP map to their own sources, while null or any other name gives NONE.
     * Satellite counts and status flags come from the GPS provider at the moment of the call.
     */
    public final void emitLocation(Location location, String provider, int flag) {
        LocationResult.LocationSource locationSource = LocationResult.LocationSource.NONE;
        if (provider != null) {
            if ("fusion_gps_nlp".equals(provider) || "fusion_gps".equals(provider)) {
                locationSource = LocationResult.LocationSource.GPS;
            } else if ("WBDR".equals(provider)) {
                locationSource = LocationResult.LocationSource.WBDR;
            } else if ("PDR".equals(provider)) {
                locationSource = LocationResult.LocationSource.PDR;
            } else if ("3DMA".equals(provider)) {
                locationSource = LocationResult.LocationSource.SDM;
            } else if ("SPP".equals(provider)) {
                locationSource = LocationResult.LocationSource.SPP;
            }
        }
        LocationResult locationResult = new LocationResult(location, location.getTime(), this.gpsProvider.getVisibleSatCountValue(), this.gpsProvider.getUsedSatCountValue(), this.gpsProvider.getStatusFlags(), locationSource, flag);
        this.host.onLocationResult(locationResult);
    }

    /**
     * Results older than 10 s count as stale; one stamped 12 s ago returns null, just like a
     * missing one.
     */
    public ArResult getLastArResult() {
        ArResult arResult = this.lastArResult;
        if (arResult == null || System.currentTimeMillis() - arResult.getTime() > 10000) {
            return null;
        }
        return arResult;
    }

    /**
     * Native results are recorded with source 2, and those from onArResult with source 1.
     */
    @Override
    public void onArFromNative(ArResult arResult) {
        if (arResult != null) {
            Logger.info(TAG, "ar from native: " + new ArDataInfo(arResult.getTime(), arResult.getMainType(), arResult.getMainConfidence(), arResult.getSubType(), arResult.getSubConfidence()).toString());
            uploadArEvent(arResult, 2);
            return;
        }
        Logger.info(TAG, "ar from native: null");
    }

    @Override
    public void onArResult(ArResult arResult) {
        if (arResult == null) {
            return;
        }
        uploadArEvent(arResult, 1);
    }

    /**
     * Writes a line only while the recorder is running, holding the source, seven overall
     * confidences, seven no-GPS confidences from the extras and the sub type. A missing extra or a
     * shorter array throws, and the error is logged without stopping the caller.
     */
    public final void uploadArEvent(ArResult arResult, int source) {
        try {
            if (ArEventRecorder.getInstance().isRecording()) {
                double[] allConfidences = arResult.getAllConfidences();
                double[] doubleArray = arResult.getExtra().getDoubleArray("ar_no_gps_conf_arr");
                String format = String.format(Locale.ENGLISH, "%d&&%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f&&%.2f,%.2f,%.2f,%.2f,%.2f,%.2f,%.2f&&%d", Integer.valueOf(source), Double.valueOf(allConfidences[0]), Double.valueOf(allConfidences[1]), Double.valueOf(allConfidences[2]), Double.valueOf(allConfidences[3]), Double.valueOf(allConfidences[4]), Double.valueOf(allConfidences[5]), Double.valueOf(allConfidences[6]), Double.valueOf(doubleArray[0]), Double.valueOf(doubleArray[1]), Double.valueOf(doubleArray[2]), Double.valueOf(doubleArray[3]), Double.valueOf(doubleArray[4]), Double.valueOf(doubleArray[5]), Double.valueOf(doubleArray[6]), Integer.valueOf(arResult.getSubType()));
                String line = System.currentTimeMillis() + ",xar," + format;
                ArEventRecorder.getInstance().record(line, false);
                Logger.info(TAG, line);
            }
        } catch (Exception e) {
            Logger.error(TAG, "uploadArEvent error.", e);
        }
    }

    /**
     * DR positions from the navigation DR manager go to the GPS provider's listeners and are
     * emitted as WBDR with flag 1.
     */
    @Override
    public void onLocation(Location location) {
        GpsProvider gpsProvider = this.gpsProvider;
        if (gpsProvider != null) {
            gpsProvider.notifyListeners(location, 0);
        }
        emitLocation(location, "WBDR", 1);
    }

    @Override
    public void onFixStatus(int status) {
    }

    @Override
    public void onProviderStatus(int status) {
    }

    /**
     * Builds a location from a DR result with a fixed altitude and emits it as PDR, but only while
     * use_wb_navi_dr is enabled in config.
     */
    @Override
    public void onResult(DrResult drResult) {
        Location location = new Location("gps");
        location.setTime(drResult.time);
        location.setAccuracy((float) drResult.accuracy);
        location.setAltitude(40.5d);
        location.setSpeed((float) drResult.speed);
        location.setLatitude(drResult.latitude);
        location.setLongitude(drResult.longitude);
        location.setBearing((float) drResult.bearing);
        if (ConfigManager.getInstance().getBoolean("use_wb_navi_dr")) {
            GpsProvider gpsProvider = this.gpsProvider;
            if (gpsProvider != null) {
                gpsProvider.notifyListeners(location, 0);
            }
            emitLocation(location, "PDR", 1);
        }
    }

    /**
     * Handles a 3DMA shadow-matching result: it needs output enabled in config, an enabled region
     * and valid bounds with accuracy above 0.8, and it decides between the 3DMA and GNSS positions
     * only when DR is neither available nor ready.
     */
    @Override
    public void onResult(MatchResult result) {
        if (ConfigManager.getInstance().getBoolean("enable_3dma_output") && result != null) {
            RegionConfig regionConfig = result.getRegionConfig();
            if (regionConfig == null) {
                return;
            }
            GeoPoint bounds = regionConfig.getBounds();
            if (bounds == null || !bounds.isValid() || !(bounds.getAccuracy() > 0.8d) || !regionConfig.isEnabled()) {
                return;
            }
            double[] converted = new double[2];
            // Bounds and GNSS coordinates are converted for the trace and the emitted location,
            // while the decider gets the unconverted coordinates.
            AppFlags.convertCoordinate(new double[]{bounds.getLatitude(), bounds.getLongitude()}, converted);
            GnssPosition gnssPosition = result.getGnssPosition();
            double[] gnssConverted = new double[2];
            AppFlags.convertCoordinate(new double[]{gnssPosition.getLatitude(), gnssPosition.getLongitude()}, gnssConverted);
            Logger.trace("3DMA", String.format(Locale.ENGLISH, "LOC:%.7f,%.7f,%.2f,%.1f,%.7f,%.7f,%.2f", Double.valueOf(converted[0]), Double.valueOf(converted[1]), Double.valueOf(bounds.getAccuracy()), Double.valueOf(bounds.getSpeed()), Double.valueOf(gnssConverted[0]), Double.valueOf(gnssConverted[1]), Double.valueOf(result.getGnssAccuracy())));
            Location location = new Location("gps");
            location.setTime(result.getTimeInfo().getTime());
            location.setAccuracy(66.0f);
            location.setAltitude(result.getGnssPosition().getAltitude());
            location.setSpeed((float) result.getGnssPosition().getSpeed());
            location.setLatitude(converted[0]);
            location.setLongitude(converted[1]);
            location.setBearing((float) result.getGnssPosition().getBearing());
            // Stored before the DR check, so the re-emit path below can use a position from an
            // update that returned early.
            this.last3dmaLocation = location;
            NaviDrManager naviDrManager = this.wbdrManager;
            // When the DR manager is missing, available or ready, the result is only traced and
            // stored.
            if (naviDrManager == null || naviDrManager.isWbDrAvailable() || this.wbdrManager.isDrReady()) {
                return;
            }
            this.gnssDecider.add3dmaPosition(new GeoPosition(bounds.getLatitude(), bounds.getLongitude(), gnssPosition.getAltitude(), result.getTimeInfo().getTime(), PositionSource.POS_3DMA));
            this.gnssDecider.addGnssPosition(new GeoPosition(gnssPosition.getLatitude(), gnssPosition.getLongitude(), gnssPosition.getAltitude(), gnssPosition.getTime(), PositionSource.POS_GNSS));
            GeoPosition geoPosition = null;
            try {
                geoPosition = this.gnssDecider.decide(System.currentTimeMillis());
            } catch (Exception exception) {
                Logger.error(TAG, "gnss 3dma decider error.", exception);
            }
            if (geoPosition == null) {
                return;
            }
            // A 3DMA win is emitted and stamps last3dmaTime, which then holds back raw GNSS in
            // originGnssListener for 4 s. When GNSS wins within 3.5 s of that stamp, the previous
            // 3DMA location is emitted again: a GNSS win 2 s after a 3DMA win re-emits, and one 4
            // s after emits nothing here.
            if (geoPosition.getSource() == PositionSource.POS_3DMA) {
                GpsProvider gpsProvider = this.gpsProvider;
                if (gpsProvider != null) {
                    gpsProvider.notifyListeners(location, 0);
                }
                emitLocation(location, "3DMA", 1);
                this.last3dmaTime = location.getTime();
                Logger.debug(TAG, "notify 3DMA loc.");
            } else if (System.currentTimeMillis() - this.last3dmaTime < 3500) {
                GpsProvider gpsProvider = this.gpsProvider;
                if (gpsProvider != null) {
                    gpsProvider.notifyListeners(location, 0);
                }
                emitLocation(this.last3dmaLocation, "3DMA", 1);
                Logger.debug(TAG, "notify last 3DMA loc.");
            }
        }
    }

    /**
     * Rejects null, fixes more than 5 s old by their time in seconds, coordinates within 1e-8 of
     * zero or out of range, accuracy above the limit (200 while replacing GPS, otherwise 100) and
     * RTK status 9.
     */
    public final boolean isSppValidFix(SppPosition sppPosition, boolean replacingGps) {
        if (sppPosition == null) {
            return false;
        }
        int maxAccuracy = replacingGps ? 200 : 100;
        return (System.currentTimeMillis() - (sppPosition.getTimeS() * 1000L) > 5000 || Math.abs(sppPosition.getLatitude()) < 1.0E-8d || Math.abs(sppPosition.getLongitude()) < 1.0E-8d || sppPosition.getLatitude() < -90.0d || sppPosition.getLatitude() > 90.0d || sppPosition.getLongitude() < -180.0d || sppPosition.getLongitude() > 180.0d || sppPosition.getAccuracy() > maxAccuracy || sppPosition.getRtkStatus() == 9) ? false : true;
    }

    /**
     * Returns a gps Location in converted coordinates, with its time scaled from seconds to
     * milliseconds and its speed divided by 3.6, which turns km/h into the m/s that Location uses.
     * It also notifies the GPS provider's listeners and copies the converted coordinates into the
     * lat and lng extras that forwardLocation reads.
     */
    public final Location convertSpp(SppPosition sppPosition) {
        double[] converted = new double[2];
        AppFlags.convertCoordinate(new double[]{sppPosition.getLatitude(), sppPosition.getLongitude()}, converted);
        Location location = new Location("gps");
        location.setLatitude(converted[0]);
        location.setLongitude(converted[1]);
        location.setAltitude(sppPosition.getAltitude());
        location.setAccuracy(sppPosition.getAccuracy());
        location.setBearing(sppPosition.getAzi());
        location.setSpeed((float) (sppPosition.getSpeed() / 3.6d));
        location.setTime(sppPosition.getTimeS() * 1000L);
        GpsProvider gpsProvider = this.gpsProvider;
        if (gpsProvider != null) {
            gpsProvider.notifyListeners(location, 0);
        }
        Bundle extras = location.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putDouble("lat", location.getLatitude());
        extras.putDouble("lng", location.getLongitude());
        location.setExtras(extras);
        return location;
    }

    public final void logSppFix(Location location, SppPosition sppPosition) {
        Logger.trace("SPPLOC", String.format(Locale.ENGLISH, "%.7f,%.7f,%.2f,%.2f,%.2f,%.2f,%d,%d", Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude()), Double.valueOf(location.getAltitude()), Float.valueOf(location.getAccuracy()), Float.valueOf(location.getBearing()), Float.valueOf(location.getSpeed()), Integer.valueOf(sppPosition.getRtkStatus()), Integer.valueOf(sppPosition.getState())));
    }

    /**
     * A valid SPP location stamps lastSppTime and is emitted as SPP with flag 1; an invalid one is
     * only logged and leaves the time stamp as it was.
     */
    public final void handleSpp(Location location) {
        if (GpsProvider.isValidLocation(location)) {
            this.lastSppTime = System.currentTimeMillis();
            emitLocation(location, "SPP", 1);
            return;
        }
        Logger.warn("SPP", "notRegular:" + location);
    }
}
