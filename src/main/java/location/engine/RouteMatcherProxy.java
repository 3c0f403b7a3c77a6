/*
 * Configures and drives a native route-matching engine reached through RmJni, with posMatchResult
 * dispatching results to listeners and posMatchNet handling network data. The constructor creates
 * posMatchNet. init then fills device, channel and path fields into the LocationConfig, starts the
 * native engine, pushes a fixed set of cloud-control and global values into it, and starts the
 * databus thread. Most interface methods are synchronized wrappers that log and delegate to an
 * Inner method, which calls RmJni or posMatchResult. The static flags initialized, isNavigating
 * and currentRouteMode are shared by every instance; destroy clears initialized and tears down the
 * engine, network helper, event reporter and thread that init started.
 */
package location.engine;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.map.fusionlocation.HighFreqLocInfoListener;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.bridge.IRouteMatch;
import com.tencent.map.geolocation.databus.DataBus;
import com.tencent.map.geolocation.npd.NpdDownloadMgr;
import com.tencent.map.geolocation.routematch.TxFlpManager;
import com.tencent.map.geolocation.routematch.TxRtkManager;
import com.tencent.map.geolocation.routematch.api.MapMatchFeedbackObserver;
import com.tencent.map.geolocation.routematch.api.PosMatchResultListener;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;
import com.tencent.map.geolocation.routematch.bean.init.RouteMatchConfig;
import com.tencent.map.geolocation.routematch.impl.PosMatchNetImpl;
import com.tencent.map.geolocation.routematch.impl.PosMatchResultImpl;
import com.tencent.map.geolocation.routematch.jni.RmJni;
import com.tencent.pangu.mapbase.common.GeoCoordinateZ;
import com.tencent.pangu.mapbase.common.guidance.GuideAreaCenterLineData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/**
 * Listener and observer registrations are kept by posMatchResult. Only the high-frequency listener
 * is also remembered here, in highFreqHolder, so that initInner can register it again.
 */
public class RouteMatcherProxy implements IRouteMatch{

    public final byte[] firstLock = new byte[1];

    public final byte[] secondLock = new byte[1];

    public final byte[] thirdLock = new byte[1];

    /**
     * Created with the instance, so listeners can be added before init. It also keeps the last
     * location handed in, which getLastMatchLocationInner uses to seed its parser.
     */
    public PosMatchResultImpl posMatchResult = new PosMatchResultImpl();

    /**
     * Holds the latest listener and looper pair given to addHighFreqLocInfoListener. It stays null
     * until that call and becomes null again whenever removeHighFreqLocInfoListenerInner gets a
     * non-null listener, whichever listener that is.
     */
    public HighFreqHolder highFreqHolder = null;

    /**
     * Assigned only in routeMatcherInit, which the constructor calls, so initInner,
     * setIfNpdUseNetwork and release can dereference it without a null check.
     */
    public PosMatchNetImpl posMatchNet;

    /**
     * Set true only as the last step of initInner, so a throw partway through init leaves it
     * false. release sets it false before any teardown step.
     */
    public static volatile boolean initialized = false;
    /**
     * Holds -1 until the first setRouteMode. That method writes it only after the native engine
     * and both managers have been told the new mode.
     */
    public static volatile int currentRouteMode = -1;

    /**
     * Written only by setNaviTypeInner: true for navi types 1 and 2, false for any other value.
     */
    public static volatile boolean isNavigating = false;

    public CountDownLatch initLatch = new CountDownLatch(1);

    public long[] initResult = new long[]{0, 0, 0};

    public String cachedString = "";

    /**
     * Building posMatchNet here is required because initInner calls posMatchNet.init without
     * creating it.
     */
    public RouteMatcherProxy() {
        routeMatcherInit();
    }

    /**
     * Steps run in a fixed order. Shared static state is recorded first, then the config fields
     * the native side receives are filled in, then RmJni.init runs and its long[] is returned
     * unchanged. Only after that are cloud flags, global values, the databus and any held listener
     * applied. A null context throws IllegalArgumentException before anything else is touched. A
     * null locationConfig throws NullPointerException at its first use.
     */
    public long[] initInner(Context context, LocationConfig locationConfig){
        if (context == null) {
            throw new IllegalArgumentException("context should not be null!");
        } else {
            ContextHolder.init(context);
        }
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "init()");
        }
        // The lane-group listener is added only for the exact pair loc type 3 with vis type 0. Any
        // other combination skips it.
        if (locationConfig.getLocationPreference().getLocType() == 3
                && locationConfig.getLocationPreference().getVisType() == 0) {
            TxFlpManager.getInstance().addLaneGroupListener();
        }
        FallbackLocation.platform = locationConfig.getLocationPreference().getPlatform();
        LogFilter.reset();
        // The reporter started here is stopped in release. setNaviTypeInner and setRouteMode
        // report their events through it in between.
        EventReporter eventReporter = EventReporter.getInstance();
        eventReporter.start();
        NpdDownloadMgr.getInstance().setLocationConfig(locationConfig);
        // The normalized channel goes both to FallbackLocation and to shared preferences. The
        // normalized imei below is stored the same way.
        String channel = AppFlags.normalize(locationConfig.getResConfig().getChannel());
        FallbackLocation.channel = channel;
        PrefUtil.put(PrefUtil.getPrefs(), "pangu_channel_id", (Object) channel);
        String imei = AppFlags.normalize(locationConfig.getResConfig().getImei());
        PrefUtil.put(PrefUtil.getPrefs(), "pangu_channel_imei", (Object) imei);
        FallbackLocation.imei = imei;
        // DeviceState receives the loc and vis types before RmJni.init, and the log line after
        // reads them back from DeviceState.
        DeviceState.setLocType(locationConfig.getLocationPreference().getLocType());
        DeviceState.setVisType(locationConfig.getLocationPreference().getVisType());
        Logger.logI("PCFG", channel + "," + imei + "," + DeviceState.getLocType() + "," + DeviceState.getVisType());
        VpsPathResolver vpsPathResolver = VpsPathResolver.get(context);
        String path = vpsPathResolver.getPath();
        // The VPS config path is always overwritten with the resolver's path, whatever the caller
        // put in the config.
        locationConfig.getResConfig().setVpsConfigPath(path);
        // This tests the raw config imei, not the normalized copy stored above, and fills it from
        // AppInfo only when it is empty. The device models field is filled the same way from
        // GnssUtil.
        boolean isEmpty = locationConfig.getResConfig().getImei().isEmpty();
        if (isEmpty) {
            locationConfig.getResConfig().setImei(AppInfo.getImei());
        }
        isEmpty = locationConfig.getResConfig().getDeviceModels().isEmpty();
        if (isEmpty) {
            locationConfig.getResConfig().setDeviceModels(GnssUtil.getModel());
        }
        Context appContext = context.getApplicationContext();
        File baseDir = FileUtil.getBaseDir(appContext, null);
        // The yunxi database path is the "yunxi" child of the app base directory. It is written
        // into the config before RmJni.init so the engine receives it.
        File yunxiDir = DirHelper.child(baseDir, "yunxi");
        String yunxiDbPath = yunxiDir.getAbsolutePath();
        locationConfig.getResConfig().setYunxiDbPath(yunxiDbPath);
        // The native engine starts here, before posMatchNet.init and before any setCloudControl or
        // setGlobalConfig call. Every value pushed below therefore goes to an already started
        // engine.
        long[] result = RmJni.init(locationConfig);
        File forceNpdOfflineFile = new File(locationConfig.getResConfig().getOfflineDataPath(), "force_npd_offline.txt");
        isEmpty = forceNpdOfflineFile.exists();
        if (isEmpty && Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "forceNpdOffline:" + forceNpdOfflineFile.getAbsolutePath());
        }
        this.posMatchNet.init();
        // Clears the destroy flag that release sets to true, so a later init after destroy runs
        // with it cleared.
        this.posMatchNet.setNpdDestroy(false);
        String flavor = FallbackLocation.getFlavor();
        boolean isInnerStaff;
        // isInnerStaff is true only for an exact, case-sensitive match of the flavor string. A
        // null flavor gives false.
        if (flavor != null && flavor.equals("tencent")) {
            isInnerStaff = true;
        } else {
            isInnerStaff = false;
        }
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "isInnerStaff, " + flavor + "," + isInnerStaff);
        }

        boolean xjdEnabled, enabled, lstmEnabled, seLstmEnabled, xgbEnabled, blacklisted;
        // How the yx flags are derived: enable_yunxi is read and passed on unchanged, enable_yxxjd
        // is forced true for inner staff, and the blacklist then forces xjd, lstm, se_lstm and xgb
        // to false but leaves enable_yunxi alone. Example: an inner-staff build on a blacklisted
        // model ends with enable_yxxjd false, because the blacklist check runs after the override.
        enabled = ConfigManager.getInstance().getBoolean("enable_yunxi");
        xjdEnabled = ConfigManager.getInstance().getBoolean("enable_yxxjd");
        if (isInnerStaff) {
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "isInnerStaff, " + flavor + "," + isInnerStaff + ", isXJDEnabled = true");
            }
            xjdEnabled = true;
        }
        lstmEnabled = ConfigManager.getInstance().getBoolean("enable_yxlstm");
        seLstmEnabled = ConfigManager.getInstance().getBoolean("enable_yx2se_lstm");
        xgbEnabled = ConfigManager.getInstance().getBoolean("enable_yxxgb");
        blacklisted = isModelInBlacklist();
        if (blacklisted) {
            xjdEnabled = false;
            lstmEnabled = false;
            seLstmEnabled = false;
            xgbEnabled = false;
        }
        setCloudControlBoolValue("enable_yunxi", enabled);
        setCloudControlBoolValue("enable_yxxjd", xjdEnabled);
        setCloudControlBoolValue("enable_yxlstm", lstmEnabled);
        setCloudControlBoolValue("enable_yx2se_lstm", seLstmEnabled);
        setCloudControlBoolValue("enable_yxxgb", xgbEnabled);
        // Each remaining key is read from ConfigManager and forwarded to the native engine
        // unchanged, under the same key name. The local variable is reused for each key.
        enabled = ConfigManager.getInstance().getBoolean("enable_as_rpy_rejecter");
        setCloudControlBoolValue("enable_as_rpy_rejecter", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_stuck_monitor");
        setCloudControlBoolValue("enable_stuck_monitor", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_vdr_reflow");
        setCloudControlBoolValue("enable_vdr_reflow", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_rpy_acc_yaw");
        setCloudControlBoolValue("enable_rpy_acc_yaw", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_light_tunnel");
        setCloudControlBoolValue("enable_light_tunnel", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_system_reckon");
        setCloudControlBoolValue("enable_system_reckon", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_lane_yaw");
        setCloudControlBoolValue("enable_lane_yaw", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_elevator_yaw");
        setCloudControlBoolValue("enable_elevator_yaw", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_vdr_to_mm");
        setCloudControlBoolValue("enable_vdr_to_mm", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_navi_to_turn");
        setCloudControlBoolValue("enable_navi_to_turn", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_tunnel_loc");
        setCloudControlBoolValue("enable_tunnel_loc", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_scene_engine");
        setCloudControlBoolValue("enable_scene_engine", enabled);
        enabled = ConfigManager.getInstance().getBoolean("enable_adsorb_aidedinfo");
        setCloudControlBoolValue("enable_adsorb_aidedinfo", enabled);
        enabled = ConfigManager.getInstance().getBoolean("write_rm_sensor_2_core_log");
        setCloudControlBoolValue("write_rm_sensor_2_core_log", enabled);

        // These go through the separate global-config setters rather than the cloud-control ones,
        // so they reach a different native entry point.
        enabled = AppInfo.isArm64();
        setGlobalConfigBoolValue("isArm64", enabled);
        setGlobalConfigStringValue("locVersion", "7.18.0.0");

        ModuleInitializer.init();
        // The upload permission read from the VPS settings is handed to VpsDataUploader as-is, and
        // only logged besides.
        boolean uploadAllowed = VpsCcSettings.readUploadAllowed();
        VpsDataUploader.setUploadAllowed(uploadAllowed);
        boolean logEnabled = Logger.isEnabled();
        if (logEnabled) {
            Logger.logD("TencentRouteMatcherProxy", "vpsDataUpload:" + uploadAllowed);
        }

        // HandlerThread.getLooper blocks until the new thread has prepared its looper, so DataBus
        // always receives a live looper. release stops the thread by the same name.
        HandlerThread thread = HandlerThreads.startThread("tx_loc_databus");
        DataBus dataBus = DataBus.getDataBus();
        Looper looper = thread.getLooper();
        dataBus.setDataBusLooper(looper);
        // A high-frequency listener added before this point is passed to
        // addHighFreqLocInfoListenerInner a second time. The holder fields are read into locals
        // first.
        HighFreqHolder holder = this.highFreqHolder;
        if (holder != null) {
            HighFreqLocInfoListener listener = holder.listener;
            Looper listenerLooper = holder.looper;
            addHighFreqLocInfoListenerInner(listener, listenerLooper);
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "addHighFreqLocInfoListenerInner again");
            }
        }

        // Replay mode is the last value pushed. After it, initialized becomes true.
        enabled = DeviceState.isAndroidReplayMode();
        setGlobalConfigBoolValue("isSetAndroidReplayMode", enabled);
        initialized = true;
        return result;
    }

    @Override
    public synchronized void addHighFreqLocInfoListener(HighFreqLocInfoListener listener, Looper looper) {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "addHighFreqLocInfoListener() to msg");
        }
        HighFreqHolder newHolder = new HighFreqHolder();
        HighFreqHolder holder = this.highFreqHolder = newHolder;
        holder.listener = listener;
        holder.looper = looper;
        addHighFreqLocInfoListenerInner(listener, looper);
    }

    @Override
    public synchronized void addMapMatchFeedbackObserver(MapMatchFeedbackObserver observer, Looper looper) {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "addMapMatchFeedbackObserver(), to msg");
        }
        FeedbackHolder holder = new FeedbackHolder();
        holder.observer = observer;
        holder.looper = looper;
        addMapMatchFeedbackObserverInner(observer, looper);
    }

    @Override
    public synchronized void addMatchResultListener(PosMatchResultListener listener, Looper looper) {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "addMatchResultListener() to msg ");
        }
        MatchResultHolder holder = new MatchResultHolder();
        holder.listener = listener;
        holder.looper = looper;
        addMatchResultListenerInner(listener, looper);
    }

    public void setDisplayFormatTypeInner(int format){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "setDisplayFormatType(), " + format);
        }
        RmJni.setDisplayFormatType(format);
    }

    /**
     * The native engine is told first; the Java-side state follows. Types 1 and 2 set
     * isNavigating, report a NavStart event and set the LogFilter interval to 10000. Any other
     * value, including 0 or a negative number, clears isNavigating, reports NavStop and sets the
     * interval to 5000. Example: type 2 at now = 1000 gives the event "NavStart,1000,2".
     */
    public void setNaviTypeInner(int type){
        long now = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setNaviType(), ").append(type).append(", ").append(now);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }
        RmJni.setNaviType(type);
        if (type != 1 && type != 2) {
            isNavigating = false;
            EventReporter stopReporter = EventReporter.getInstance();
            StringBuilder stopBuilder = (new StringBuilder()).append("NavStop,").append(now).append(",").append(type);
            String stopEvent = stopBuilder.toString();
            stopReporter.report(stopEvent, true);
            LogFilter.setInterval(5000L);
        } else {
            isNavigating = true;
            EventReporter startReporter = EventReporter.getInstance();
            StringBuilder startBuilder = (new StringBuilder()).append("NavStart,").append(now).append(",").append(type);
            String startEvent = startBuilder.toString();
            startReporter.report(startEvent, true);
            LogFilter.setInterval(10000L);
        }

        // The wifi lock provider is looked up by key in ObjectCache. When nothing is cached under
        // that key, it is not told the navi type.
        GpsWlanLockProvider wifiLockProvider = ObjectCache.get("gpsScanWifiLockProvider", null);
        if (wifiLockProvider != null) {
            wifiLockProvider.setNaviType(type);
        }
    }

    /**
     * Reads a comma-separated model list and returns true when the current model contains any
     * non-empty entry as a substring. Example: with the list "AB,,CD" and current model "XCD-9",
     * "CD" matches and the result is true. Any exception, such as a null list string or null
     * model, is logged and gives false.
     */
    public boolean isModelInBlacklist() {
        try {
            String backlist = ConfigManager.getInstance().getString("yunxin_backlist_models");
            String[] models = backlist.split(",");
            String currentModel = GnssUtil.getCurrentModel();
            boolean logEnabled = Logger.isEnabled();
            if (logEnabled) {
                StringBuilder message = (new StringBuilder()).append("curModel:").append(currentModel).append(", backlist:");
                message.append(backlist);
                Logger.logD("TencentRouteMatcherProxy", message.toString());
            }

            int length = models.length;

            for (int index = 0; index < length; ++index) {
                String model = models[index];
                // Skipping empty entries matters because every string contains "". Without this
                // check, a trailing comma or an empty list would mark every model as blacklisted.
                if (!TextUtils.isEmpty(model) && currentModel.contains(model)) {
                    logEnabled = Logger.isEnabled();
                    if (logEnabled) {
                        StringBuilder message = (new StringBuilder()).append("curModel,");
                        message.append(currentModel);
                        message.append(" is in backlist");
                        Logger.logD("TencentRouteMatcherProxy", message.toString());
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logE("TencentRouteMatcherProxy", "", e);
        }

        boolean logEnabled = Logger.isEnabled();
        if (logEnabled) {
            Logger.logD("TencentRouteMatcherProxy", "curModel, is in not backlist");
        }

        return false;
    }


    @Override
    public void deleteGuideArea(String routeId){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("deleteGuideArea, routeId");
            message.append(routeId);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }
        RmJni.deleteGuideArea(routeId);
    }

    @Override
    public synchronized void destroy() {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "destroy() to msg");
        }
        release();
    }

    public void updateAppStatusInner(int status){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "updateAppStatus(), " + status);
        }
        RmJni.updateAppStatus(status);
    }

    @Override
    public synchronized String getCachedLocationStream() {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "getCachedLocationStream to msg");
        }
        return getCachedLocationStreamInner();
    }

    @Override
    public synchronized MatchLocation getLastMatchLocation() {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "getLastMatchLocation() to msg");
        }
        return getLastMatchLocationInner();
    }

    @Override
    public synchronized String getVersion() {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "getVersion()");
        }
        return RmJni.getVersion();
    }

    @Override
    public synchronized long[] init(Context context, LocationConfig locationConfig) {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "init(), to message");
        }
        InitHolder holder = new InitHolder();
        holder.context = context;
        holder.config = locationConfig;

        return initInner(context, locationConfig);
    }

    @Override
    public boolean isCurrentDeviceSupportRTK() {
        try {
            String model = GnssUtil.getModel();
            String allowList = ConfigManager.getInstance().getString("set_allow_aidl") + ","
                    + ConfigManager.getInstance().getString("set_allow_hmscore") + ",all";
            boolean logEnabled = Logger.isEnabled();
            if (logEnabled) {
                StringBuilder message = (new StringBuilder()).append("Build.MODEL:").append(model).append(", writelistArr");
                message.append(allowList);
                Logger.logD("TencentRouteMatcherProxy", message.toString());
            }

            if (!"all".equals("all")) {
                String[] allowedModels = allowList.split(",");

                for (int index = 0; index < allowedModels.length; ++index) {
                    if (model.equals(allowedModels[index])) {
                        DeviceState.deviceType = 1;
                        return true;
                    }
                }

                return false;
            } else {
                // The match here is exact and case-sensitive equality, unlike the substring test
                // in isModelInBlacklist. Example: with "A1,B2", model "B2" returns false, while
                // model "B2X" returns true.
                String banList = ConfigManager.getInstance().getString("set_ban_rtk");
                String[] bannedModels = banList.split(",");

                for (int index = 0; index < bannedModels.length; ++index) {
                    if (model.equals(bannedModels[index])) {
                        return false;
                    }
                }

                DeviceState.deviceType = 1;
                return true;
            }
        } catch (Exception e) {
            boolean logEnabled = Logger.isEnabled();
            if (logEnabled) {
                Logger.logE("TencentRouteMatcherProxy", "isCurrentDeviceSupportRTK error.", e);
            }

        }

        return false;
    }

    @Override
    public synchronized void removeHighFreqLocInfoListener(HighFreqLocInfoListener listener) {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "removeHighFreqLocInfoListener() to msg");
        }
        removeHighFreqLocInfoListenerInner(listener);
    }

    @Override
    public synchronized void removeMapMatchFeedbackObserver(MapMatchFeedbackObserver observer) {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "removeMapMatchFeedbackObserver() to msg");
        }
        removeMapMatchFeedbackObserverInner(observer);
    }

    @Override
    public synchronized void removeMatchResultListener(PosMatchResultListener listener){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "removeMatchResultListener() to msg");
        }
        removeMatchResultListenerInner(listener);
    }

    @Override
    public void routeMatcherInit(){
        this.posMatchNet = new PosMatchNetImpl();
    }

    @Override
    public void setCloudControlBoolValue(String key, boolean value){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setCloudControlBoolValue():");
            message.append(key).append(",").append(value);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }

        RmJni.setCloudControlBoolValue(key.getBytes(StandardCharsets.UTF_8), value);
    }

    @Override
    public void setCloudControlIntValue(String key, int value){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setCloudControlIntValue():");
            message.append(key).append(",").append(value);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }

        RmJni.setCloudControlIntValue(key.getBytes(StandardCharsets.UTF_8), value);
    }

    @Override
    public void setCloudControlStringValue(String key, String value){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setCloudControlStringValue():");
            message.append(key).append(",").append(value);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }

        RmJni.setCloudControlStringValue(key.getBytes(StandardCharsets.UTF_8), value.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public synchronized void setDataPreference(int dataPreference) {
        setDataPreferenceInner(dataPreference);
    }

    @Override
    public synchronized void setDisplayFormatType(int format){
        setDisplayFormatTypeInner(format);
    }

    @Override
    public void setGlobalConfigBoolValue(String key, boolean value){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setGlobalConfigBoolValue():");
            message.append(key).append(",").append(value);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }

        RmJni.setGlobalConfigBoolValue(key.getBytes(StandardCharsets.UTF_8), value);
    }

    @Override
    public void setGlobalConfigStringValue(String key, String value){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setGlobalConfigStringValue():");
            message.append(key).append(",").append(value);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }

        RmJni.setGlobalConfigStringValue(key.getBytes(StandardCharsets.UTF_8), value.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public synchronized void setGuideArea(GuideAreaCenterLineData guideAreaCenterLineData){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setGuideArea(), to msg");
            message.append(guideAreaCenterLineData);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }
        setGuideAreaInner(guideAreaCenterLineData);
    }

    @Override
    public void setIfNpdUseNetwork(boolean useNetwork){
        this.posMatchNet.setUseNetwork(useNetwork);
    }

    @Override
    public synchronized void setLogSwitch(boolean switchFlag, int level, int filter){
        LogSwitchHolder logSwitchHolder = new LogSwitchHolder();
        logSwitchHolder.enabled = switchFlag;
        logSwitchHolder.level = level;
        logSwitchHolder.mode = filter;

        setLogSwitchInner(switchFlag, level, filter);
    }

    @Override
    public synchronized void setNaviType(int type) {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "setNaviType(), to message " + type);
        }
        setNaviTypeInner(type);
        TxFlpManager.getInstance().setNaviType(type);
        TxRtkManager.getInstance().setNaviType(type);
        SceneProvider.getInstance().setNaviType(type);
    }

    @Override
    public synchronized void setRouteMatchConfig(RouteMatchConfig config){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setRouteMatchConfig: ");
            message.append(config);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }

        RmJni.setRouteMatchConfig(config);
    }

    @Override
    public synchronized void setRouteMode(int routeMode) {
        long now = System.currentTimeMillis();
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setRouteMode(), to message ").append(routeMode).append(", ").append(now);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }
        setRouteModeInner(routeMode);
        TxRtkManager.getInstance().setRouteMode(routeMode);
        SceneProvider.getInstance().setRouteMode(routeMode);
        currentRouteMode = routeMode;
        EventReporter eventReporter = EventReporter.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        String s = stringBuilder.append("routeMode,").append(now).append(",").append(routeMode).toString();
        eventReporter.report(s, true);
    }

    @Override
    public synchronized void setTencentGeoLocation(TencentGeoLocation location){
        if (location == null) {
            return;
        }
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setTencentGeoLocation(): ");
            message.append(location.toString());
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }
        this.posMatchResult.setLastTencentGeoLocation(location);
    }


    @Override
    public void startSimulator(String path, int startIndex, int speed, boolean loop){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "startSimulator");
        }

        RmJni.startSimulator(path.getBytes(StandardCharsets.UTF_8), startIndex, speed, loop);
    }

    @Override
    public void stopSimulator(){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "stopSimulator");
        }

        RmJni.stopSimulator();
    }

    @Override
    public synchronized void updateAppStatus(int status){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("updateAppStatus(), to msg");
            message.append(status);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }
        updateAppStatusInner(status);
    }


    /**
     * Answers from posMatchResult alone; the native engine is not called.
     */
    public String getCachedLocationStreamInner(){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "getCachedLocationStream()");
        }
        return posMatchResult.getCachedLocationStream();
    }

    public void setRouteModeInner(int routeMode){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "setRouteMode(), " + routeMode);
        }
        RmJni.setRouteMode(routeMode);
    }

    /**
     * Null bytes from native code give null. Otherwise a new parser is seeded with the location
     * last stored in posMatchResult, which may itself be null if none was ever handed in, and
     * builds the result from the bytes. The built object is returned as the MatchLocation.
     */
    public MatchLocation getLastMatchLocationInner(){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "getLastMatchLocation()");
        }
        byte[] lastMatchLocation = RmJni.getLastMatchLocation();
        if (lastMatchLocation == null) {
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "getLastMatchLocation() return null");
            }
            return null;
        } else {
            MatchLocationParser matchLocationParser = new MatchLocationParser();
            matchLocationParser.setLastTencentGeoLocation(this.posMatchResult.getLastTencentGeoLocation());
            return (MatchLocationParser) matchLocationParser.build(lastMatchLocation);
        }
    }

    /**
     * Both laneGroupMap and centerLine must be non-null, or nothing is sent and nothing is logged.
     * Empty lists still reach native code, as zero-length arrays.
     */
    public void setGuideAreaInner(GuideAreaCenterLineData guideAreaCenterLineData){
        if (guideAreaCenterLineData.laneGroupMap != null && guideAreaCenterLineData.centerLine != null) {
            int centerLineSize = guideAreaCenterLineData.getCenterLine().size();
            int laneGroupMapSize = guideAreaCenterLineData.getLaneGroupMap().size();
            if (Logger.isEnabled()) {
                StringBuilder message = (new StringBuilder()).append("setGuideArea(), routeId:");
                message.append(guideAreaCenterLineData.getRouteId()).append(", guideId:").append(guideAreaCenterLineData.getGuideAreaId()).append(", status:");
                message.append(guideAreaCenterLineData.getStatus()).append(", guideAreaType:").append(guideAreaCenterLineData.getGuideAreaType()).append(", centerLineSize");
                message.append(centerLineSize).append(", laneGroupMapSize:").append(laneGroupMapSize);
                Logger.logD("TencentRouteMatcherProxy", message.toString());
            }
            guideAreaCenterLineData.getCenterLine();
            // The lists become typed arrays because the native call takes arrays. The first
            // argument is always 0L.
            RmJni.setGuideArea(0L, guideAreaCenterLineData.getRouteId(), guideAreaCenterLineData.getGuideAreaId(),
                    guideAreaCenterLineData.getStatus(), guideAreaCenterLineData.getGuideAreaType(),
                    guideAreaCenterLineData.getCenterLine().toArray(new GeoCoordinateZ[0]),
                    guideAreaCenterLineData.getLaneGroupMap().toArray(new GuideAreaCenterLineData.LaneGroupMapping[0]));
        }
    }

    /**
     * Forwards the preference unchanged to native code, after logging it.
     */
    public void setDataPreferenceInner(int dataPreference){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "setDataPreference(), " + dataPreference);
        }
        RmJni.setDataPreference(dataPreference);
    }

    public void setLogSwitchInner(boolean switchFlag, int level, int filter){
        if (Logger.isEnabled()) {
            StringBuilder message = (new StringBuilder()).append("setLogSwitch(), to msg ");
            message.append(switchFlag).append(",").append(level).append(",").append(filter);
            Logger.logD("TencentRouteMatcherProxy", message.toString());
        }
        RmJni.setLogSwitch(switchFlag, level, filter);
    }


    /**
     * No null check; the listener and looper go straight to posMatchResult.
     */
    public void addMatchResultListenerInner(PosMatchResultListener listener, Looper looper){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "addMatchResultListener()");
        }
        posMatchResult.addMatchResultListener(listener, looper);
    }


    public void removeMatchResultListenerInner(PosMatchResultListener listener){
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "removeMatchResultListener()");
        }
        posMatchResult.removeMatchResultListener(listener);
    }

    /**
     * A null listener is only logged; posMatchResult is not called.
     */
    public void addHighFreqLocInfoListenerInner(HighFreqLocInfoListener listener, Looper looper){
        if (listener != null) {
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "addHighFreqLocInfoListener()");
            }
            posMatchResult.addHighFreqLocInfoListener(listener, looper);
        } else {
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "addHighFreqLocInfoListenerInner, listener is null");
            }
        }

    }

    /**
     * A non-null listener clears highFreqHolder whether or not it is the one held there. A null
     * listener leaves the holder in place.
     */
    public void removeHighFreqLocInfoListenerInner(HighFreqLocInfoListener listener){
        if (listener != null) {
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "removeHighFreqLocInfoListener()");
            }
            posMatchResult.removeHighFreqLocInfoListener(listener);
            highFreqHolder = null;
        } else {
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "removeHighFreqLocInfoListener, listener is null");
            }
        }
    }

    public void addMapMatchFeedbackObserverInner(MapMatchFeedbackObserver observer, Looper looper){
        if (observer != null) {
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "addMapMatchFeedbackObserver()");
            }
            posMatchResult.addMapMatchFeedbackObserver(observer, looper);
        } else {
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "addMapMatchFeedbackObserver(), observer is null");
            }
        }
    }

    /**
     * A null observer is ignored silently, unlike the add path, which logs it.
     */
    public void removeMapMatchFeedbackObserverInner(MapMatchFeedbackObserver observer){
        if (observer != null) {
            if (Logger.isEnabled()) {
                Logger.logD("TencentRouteMatcherProxy", "removeMapMatchFeedbackObserver()");
            }
            posMatchResult.removeMapMatchFeedbackObserver(observer);
        }
    }

    /**
     * initialized drops to false before any teardown step. The NPD destroy flag is set before
     * RmJni.destroy, and the network helper is destroyed after the engine. The reporter is
     * stopped, resources are released, and the databus thread started by initInner is stopped
     * last.
     */
    public void release() {
        if (Logger.isEnabled()) {
            Logger.logD("TencentRouteMatcherProxy", "destroy()");
        }
        initialized = false;
        this.posMatchNet.setNpdDestroy(true);
        RmJni.destroy();
        this.posMatchNet.destroy();
        EventReporter.getInstance().stop();
        ResourceManager.getInstance().release();
        HandlerThreads.stopThread("tx_loc_databus");
    }
}
