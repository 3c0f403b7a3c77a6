/*
 * Coordinates the location container's subsystems: the cloud connector, AR detection via
 * LocationSaver, the MotionProManager GPS engine, fingerprint collection via GpsMeasureReporter,
 * VPS upload and CcChannel. init runs first; it stores the request, run mode and app id and
 * initializes CcChannel. start then launches the "tx_loc_databus" thread with the cloud connector
 * and fingerprint collection, and startFullMode adds AR and the GPS engine. Cell, Wi-Fi, GPS, GNSS
 * status and location updates are passed on to the collector, the GPS engine, SensorDataPublisher
 * and CcChannel. stop tears these down in sequence: GPS engine, AR, collection, cloud connector,
 * threads, VPS uploader, CcChannel.
 */
package location.engine;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.map.fusionlocation.GsvSignal;
import com.tencent.map.fusionlocation.GsvSignalSatelliteInfo;
import com.tencent.map.fusionlocation.LocationSignal;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.impl.gps.TxGnssStatusEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 容器服务
 */
public class LocationContainerProvider extends BaseSubProvider implements AppConstants.Listener {

    /**
     * Fetched lazily by startArDetector and null until then; stopArDetector stops it but keeps the
     * reference.
     */
    public LocationSaver arDetector;

    /**
     * Set when the object is built and fetched again by startFullMode; stop stops it and sets it
     * to null.
     */
    public MotionProManager gpsProvider = MotionProManager.getInstance();

    public LocationServiceCore.RunMode channelMode;

    /**
     * Set true by start and false by stop; onLocationSignal and onGsvSignal ignore their input
     * while it is true.
     */
    public boolean providerRunning = false;

    public TencentLocationRequest locRequest;

    public String appId = "";

    public int channelType = 0;

    /**
     * Created only when f_coll_item is 1 or 2, and reset to null by stopFingerCollection.
     */
    public GpsMeasureReporter fingerCollector = null;

    /**
     * Makes repeated calls to startFingerCollection and stopFingerCollection no-ops.
     */
    public boolean fingerCollStarted = false;

    public void init(TencentLocationRequest locRequest, String appId, LocationServiceCore.RunMode channelMode, int channelType) {
        this.locRequest = locRequest;
        this.channelMode = channelMode;
        this.appId = appId;
        this.channelType = channelType;
        Logger.info("CC_Channel", "cc init mAppId: " + this.appId);
        String channelId = AppInfo.getChannelId();
        // A non-empty channel id replaces the app id passed in, and that final value initializes
        // CcChannel and later goes into the collector's HTTP params.
        if (!TextUtils.isEmpty(channelId)) {
            this.appId = channelId;
        }
        Logger.info("CC_Channel", "cc init channelid: " + channelId + ",use final channel to CC: " + this.appId);
        CcChannel.init(this.appId);
        CcChannel.getInstance().setConfig("SET_CC_USE_HTTPS", "true");
    }

    @Override
    public int start(Looper looper) {
        destroy();
        // 初始化连接到云端的handler
        HandlerThread handlerThread = HandlerThreads.startThread("tx_loc_databus");
        // startFullMode looks up this same "tx_loc_databus" thread by name to run the GPS engine,
        // and skips the engine if the thread does not exist.
        CloudConnector.getInstance().start(handlerThread.getLooper());
        // 启动指纹收集
        startFingerCollection();
        providerRunning = true;
        AppConstants.addListener(this);
        return 0;
    }

    @Override
    public void stop() {
        AppConstants.removeListener(this);
        // 先停止GPS主体
        if (gpsProvider != null) {
            gpsProvider.stop();
        }
        // The field is nulled, so startFullMode fetches the instance again, and onGpsChanged
        // reads it through a local copy.
        gpsProvider = null;

        // 然后停止AR检测
        stopArDetector();

        //再停止数据收集
        stopFingerCollection();

        providerRunning = false;

        // 连接到云端的链接
        CloudConnector proxy = CloudConnector.getInstance();

        proxy.stop();

        // The thread is stopped only after the cloud connector that used its looper has stopped.
        HandlerThreads.stopThread("tx_loc_databus");

        stopExtraDetector();

        CcChannel.getInstance().shutdown();

        destroy();
    }

    /**
     * 获取应用信息
     */
    public final CollectorAppInfo getAppInfo() {
        // Any Throwable while reading the app info falls back to "unknown" for all three fields.
        try {
            AppInfo infoTemp = CoreConfig.getInstance(ContextHolder.getContext()).getAppInfo();
            return new CollectorAppInfo(
                    infoTemp.getAppName(),
                    infoTemp.getAppVersion(),
                    infoTemp.getAppKey());
        } catch (Throwable t) {
            Logger.error("TxContainerPro", "getAppInfo error.", t);
        }
        return new CollectorAppInfo(
                "unknown",
                "unknown",
                "unknown");
    }

    @Override
    public void handleMessage(Message msg) throws Exception {
    }

    public void flush() {
        DataFlusher.flush();
    }

    @Override
    public String getName() {
        return "TxContainerPro";
    }

    public final void destroy() {
    }

    public void stopArDetector() {
        if (arDetector != null && arDetector.isStarted()) {
            arDetector.stop();
        }
    }

    public synchronized void stopExtraDetector() {
        // The "th_loc_extra" thread name is also used by startFingerCollection and
        // stopFingerCollection.
        if (VpsDataUploader.getInstance().isStarted()) {
            VpsDataUploader.getInstance().shutdown();
            HandlerThreads.stopThread("th_loc_extra");
        }
    }

    public void startFullMode() {
        if (!isRunning()) {
            return;
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug("TxContainerPro", "startProviderInFullMode start");
        }

        // Step1. 启动AR
        startArDetector();

        // Step2. 获取任务执行线程并启动一个GPS引擎
        HandlerThread transDispatcher = HandlerThreads.getThread("tx_loc_databus");
        // The GPS engine is not started in car mode, and startArDetector likewise refuses AR in
        // car mode.
        if (transDispatcher != null && !CoreConfig.getInstance().isInCar()) {
            gpsProvider = MotionProManager.getInstance();
            gpsProvider.start(transDispatcher.getLooper());
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug("TxContainerPro", "startProviderInFullMode end");
        }
    }

    public void startArDetector() {
        if (CoreConfig.getInstance().isInCar()) {
            Logger.trace("LOC", "ar deny in car");
            return;
        }
        // 启动的时候，启动AR的探测
        if (arDetector == null) {
            arDetector = LocationSaver.getInstance(ContextHolder.getContext());
        }

        // A detector that is already running keeps its current config; the settings below apply
        // only when it starts here.
        if (arDetector.isStarted()) {
            return;
        }

        // 设置AR探测周期
        long interval = ConfigManager.getInstance().getLong("ar_detect_interval");
        // setConfig takes string values; setInterval records whether the cycle setting was
        // accepted and is only logged.
        boolean setInterval = arDetector.setConfig("set_ar_detect_cycle", interval + "");
        arDetector.setConfig("set_ar_register_gps_type", "0");
        // These static switches are set from config before arDetector.start() is called.
        ArSwitches.nativeArEnabled = ConfigManager.getInstance().getBoolean("enable_native_ar");
        ArSwitches.javaArEnabled = ConfigManager.getInstance().getBoolean("enable_java_ar");

        int ret = arDetector.start();

        if (Logger.isDebugEnabled()) {
            Logger.info(
                    "TxContainerPro",
                    "startup ar:" + ret + ",[" + interval + "ms]," + (ret == 0 ? "success" : "fail") +
                            ",AR version:" + LocationSaver.getVersion() + ",xar:" + ArSwitches.nativeArEnabled);
            Logger.info(
                    "TxContainerPro",
                    String.format(Locale.ENGLISH, "set interval[%b]", setInterval));
        }
        Logger.trace("LOC", "ar:[" + ret + "," + interval + "," + LocationSaver.getVersion() + "," + ArSwitches.nativeArEnabled + "]");
    }

    /**
     * 启动指纹收集
     */
    public final synchronized void startFingerCollection() {
        // 判断指纹收集是否已经启动
        if (fingerCollStarted) {
            return;
        }

        // 设置已经收集的标志
        fingerCollStarted = true;

        // f_coll_item 2 collects in every run mode, and 1 collects only outside Daemon mode; any
        // other value creates no collector. For example, with 1 in Daemon mode the collector and
        // its thread are created, but the collector is never configured or started.
        int fColItem = ConfigManager.getInstance().getInt("f_coll_item");

        if ((fColItem == 1 || fColItem == 2) && fingerCollector == null) {
            fingerCollector = new GpsMeasureReporter(ContextHolder.getContext());
        }
        if (fingerCollector != null) {
            // The thread is started whenever a collector exists, even when the condition below
            // skips starting the collector.
            HandlerThread taskThread = HandlerThreads.startThread("th_loc_extra");
            boolean daemon = channelMode == LocationServiceCore.RunMode.Daemon;
            Logger.info("TxContainerPro", "fc,set:" + fColItem + ",daemon:" + daemon + ",version:" + GpsMeasureReporter.getVersion());
            if ((fColItem == 2) || (fColItem == 1 && !daemon)) {
                fingerCollector.setAppInfo(getAppInfo());
                fingerCollector.setConfig("D_UP_U_TRACK_INFO", Boolean.toString(true));
                boolean collectWithGpsForNavi = ConfigManager.getInstance().getBoolean("f_coll_up_gps_for_navi");
                fingerCollector.setConfig("D_UP_GPS_FOR_NAVI", Boolean.toString(collectWithGpsForNavi));
                fingerCollector.setConfig("D_UP_NET", ConfigManager.getInstance().getString("f_coll_up_net"));
                fingerCollector.setConfig("D_WRITE_MAC", Boolean.toString(true));
                fingerCollector.setConfig("D_UP_USE_HTTPS", "true");
                fingerCollector.setConfig("D_SETING_OAID", AppInfo.getOaid());
                // In car mode the car-specific upload network replaces the D_UP_NET value set
                // above.
                if (CoreConfig.getInstance().isInCar()) {
                    fingerCollector.setConfig("D_UP_NET", ConfigManager.getInstance().getString("f_coll_up_net_car"));
                }
                CollectorHttpParams paramsHttp = new CollectorHttpParams();
                paramsHttp.setAppId(appId);
                fingerCollector.setHttpParams(paramsHttp);
                fingerCollector.start(taskThread.getLooper());
                Logger.info("TxContainerPro", "startupFingerColl");
            }
        }
    }

    /**
     * 启动VPS数据上传
     */
    public synchronized void startVpsUpload() {
        // 判断设置，VPS不支持移动网络
        if (!CoreConfig.getInstance(ContextHolder.getContext()).isVpsUploadAllowed()) {
            Logger.trace("LOG", "VpsDataUpPro denied in mobile.");
            return;
        }

        // 判断服务是否启动
        if (VpsDataUploader.getInstance().isStarted()) {
            return;
        }

        try {
            String qimei = AppInfo.getQimei();

            // Strips underscores and colons, for example "ab:cd_ef" becomes "abcdef"; a result of
            // 12 or fewer characters is replaced by the lid. A null qimei throws here and is
            // caught below, so the uploader does not start.
            String uin = qimei.replaceAll("_", "").replaceAll(":", "");

            Logger.debug("TxContainerPro", "qimei:" + qimei + ", uniqueId:" + uin);

            if (uin == null || uin.length() <= 12) {

                String lidQimei = GnssUtil.getLid();
                uin = lidQimei;
            }

            // The channel id comes from the default preferences, and is "" when absent.
            String channelIdValue = (String) PrefUtil.get(
                    PrefUtil.getDefaultPrefs(),
                    "pangu_channel_id",
                    (Object) "");

            String vpsLocalPath = FileUtil.getDirPath(ContextHolder.getContext(), "data") + "/vps_log/";

            VpsDataUploader.getInstance().setOptions(channelIdValue, uin, vpsLocalPath, "7.18.0.0");

            // 启动VPS数据上传模块
            HandlerThread taskThread = HandlerThreads.startThread("th_loc_extra");
            // Runs on "th_loc_extra", the same thread name the fingerprint collector uses.
            VpsDataUploader.getInstance().startup(taskThread.getLooper());
        } catch (Throwable t) {
            Logger.error("TxContainerPro", "startupVpsDataUploadProvider error.", t);
        }
    }

    public synchronized void stopFingerCollection() {
        // 判断指纹收集是否被启动
        if (!fingerCollStarted) {
            return;
        }
        fingerCollStarted = false;

        if (fingerCollector != null) {
            fingerCollector.stop();
            Logger.info("TxContainerPro", "stopFingerDataColl");

            fingerCollector = null;
            // Quits "th_loc_extra" without delay, the thread startVpsUpload may also be running
            // on.
            HandlerThreads.quitThread("th_loc_extra", 0L);
        }
    }

    /**
     * 设置HTTP请求的拦截
     *
     * @param reload <ol>
     *               <li>-1: 清除设置</li>
     *               <li>0: 重用设置</li>
     *               <li>其他: 重新加载设置</li>
     *               </ol>
     */
    public void setHttpIntercept(int reload) {
        try {
            if (Logger.isDebugEnabled()) {
                Logger.debug("TxContainerPro", "setHttpInterceptInfo: " + reload);
            }
            // -1 clears the intercept and 0 reuses the current one; any other value reloads it
            // from "set_need_http_intercept".
            if (reload == -1 || reload == 0) {
                Logger.trace("HTTP_INT", "setInfo:" + reload);
                if (reload == -1) {
                    HttpUploader.setIntercept(false, null);
                } else {
                    HttpUploader.reuseIntercept();
                }
                return;
            }

            String interceptInfo = ConfigManager.getInstance().getString("set_need_http_intercept");
            Logger.trace("HTTP_INT", "setInfo:" + reload + "&" + interceptInfo);
            // Expects "1,<enable>,<min>,<max>": for example "1,true,60,300" enables the intercept
            // with periods 60 and 300. A value not starting with "1," leaves it unchanged, and
            // missing or non-numeric fields throw and are caught below without changing it.
            if (interceptInfo.startsWith("1,")) {
                String[] paritializeInfo = interceptInfo.split(",");
                boolean enable = Boolean.parseBoolean(paritializeInfo[1]);
                if (enable) {
                    long uploadMinPeriod = Long.parseLong(paritializeInfo[2]);
                    long uploadMaxPeriod = Long.parseLong(paritializeInfo[3]);
                    HttpUploader.setIntercept(true, new HttpInterceptConfig("txsdk_fusion", uploadMinPeriod, uploadMaxPeriod));
                } else {
                    HttpUploader.setIntercept(false, null);
                }
            }
        } catch (Throwable t) {
            if (Logger.isDebugEnabled()) {
                Logger.error("TxContainerPro", "setHttpInterceptInfo error.", t);
            }
        }
    }

    @Override
    public void onProviderEvent(int type, Object info) {
        // GPS状态变化了
        if (arDetector != null) {
            boolean gpsAvailable = true;
            // Re-evaluates on type 3, or on type 1 with info 2; the checker is true only when both
            // the GPS switch state and the signal state are 1.
            if ((type == 3) || (type == 1 && ((Integer) info) == 2)) {
                gpsAvailable = AppConstants.gpsSwitchState == 1 && AppConstants.gpsSignalState == 1;
                Logger.trace("LOG", "setArAvailableChecker:" + gpsAvailable);
                arDetector.setConfig("set_ar_open_available_checker", Boolean.toString(gpsAvailable));
            }
        }
    }

    public void onCellChanged(CellSignal val) {
        if (fingerCollector != null) {
            // The serving cell is passed on its own and also as the first list element, followed
            // by its neighbors.
            CellRecord c = new CellRecord(val.mcc, val.mnc,
                    val.lac, val.cid, val.rssi, val.radioType.ordinal());
            ArrayList<CellRecord> nbr = new ArrayList<CellRecord>();
            nbr.add(c);
            List<CellSignal> hbs = val.getNeighbors();
            for (CellSignal hb : hbs) {
                nbr.add(new CellRecord(hb.mcc, hb.mnc, hb.lac, hb.cid, hb.rssi, hb.radioType.ordinal()));
            }
            fingerCollector.onCellChanged(c, nbr);
            Logger.info("TxContainerPro", "onCellChanged");
        }
    }

    public void onWifiChanged(List<ScanResult> results) {
        if (fingerCollector != null) {
            fingerCollector.onWifiChanged(results);
            Logger.info("TxContainerPro", "onWifiChanged");
        }
    }

    public void onLocationSignal(LocationSignal locationSignal) {
        // sdk已启动时不处理
        if (providerRunning) {
            return;
        }
        // 数据有效性判断
        if (null == locationSignal) {
            return;
        }

        // 启动指纹收集的数据
        startFingerCollection();
        // Copies the signal into a "gps" Location; getIsEncrypted is passed on as the coordinate
        // type.
        Location location = new Location("gps");
        location.setTime(locationSignal.getTimestamp());
        location.setLatitude(locationSignal.getLatitude());
        location.setLongitude(locationSignal.getLongitude());
        location.setAltitude(locationSignal.getAltitude());
        location.setBearing(locationSignal.getBearing());
        location.setAccuracy(locationSignal.getAccuracy());
        location.setSpeed(locationSignal.getSpeed());

        onGpsChanged(locationSignal.getIsEncrypted(), location);
        Logger.info("TxContainerPro", "setLocationSignal(LocationSignal locationSignal)");
    }

    public void onGsvSignal(GsvSignal gSVSignal) {
        if (providerRunning) {
            return;
        }
        // 数据有效性判断
        if (null == gSVSignal) {
            return;
        }
        if (gSVSignal.getSatelliteInfos() == null) {
            return;
        }

        // 启动指纹收集
        startFingerCollection();
        // 车机要上传指纹数据
        if (fingerCollector != null) {
            // Each GSV signal applies the car upload-network setting.
            fingerCollector.setConfig("D_UP_NET", ConfigManager.getInstance().getString("f_coll_up_net_car"));
        }

        // 生成GSV数据
        GsvStatus gsvStatus = new GsvStatus();
        gsvStatus.gnssType = gSVSignal.getGnssType();
        gsvStatus.tickTime = gSVSignal.getTickTime();
        gsvStatus.usedNum = gSVSignal.getUsedNum();
        ArrayList<SatelliteItem> items = new ArrayList<SatelliteItem>();

        // Null satellite entries are skipped, and the SNR is taken from the L1 value.
        for (int i = 0; i < gSVSignal.getSatelliteInfos().size(); i++) {
            GsvSignalSatelliteInfo gsv = gSVSignal.getSatelliteInfos().get(i);
            if (gsv != null) {
                SatelliteItem item = new SatelliteItem();
                item.usedInFix = gsv.usedInFix();
                item.azimuth = gsv.getAzimuth();
                item.prn = gsv.getPrn();
                item.elevation = gsv.getElevation();
                item.snr = gsv.getSnrL1();
                item.constellationType = gsv.getConstellationType();
                items.add(item);
            }
        }

        gsvStatus.satellites = items;
        // Type 2 marks the payload as a GsvStatus for onGnssStatusChanged.
        onGnssStatusChanged(gsvStatus, 2);
        Logger.info("TxContainerPro", "setGSVSignal(GsvSignal gsvSignal)");
    }

    public void onGpsChanged(int coorType, Location gpsLoc) {
        // 指纹收集
        if (fingerCollector != null) {
            fingerCollector.onGpsChanged(coorType, gpsLoc);
        }

        // 调用GPS引擎的接口
        final MotionProManager gpsProviderTemp = gpsProvider;
        if (gpsProviderTemp != null && gpsProviderTemp.isStarted()) {
            gpsProviderTemp.onGpsLocation(gpsLoc);
        }
        Logger.info("TxContainerPro", "onGpsChanged(int coorType, Location gpsLoc)");
    }

    public void onGnssStatusChanged(Object gsvStatus, int type) {
        GpsMeasureReporter collector = fingerCollector;
        if (collector == null) {
            return;
        }
        long satelUpTime = System.currentTimeMillis();
        // Type 1 carries a TxGnssStatusEvent whose status is a GnssStatus on API 24+ (reported to
        // the collector as kind 2) or a GpsStatus before that (kind 1). Type 2 carries a GsvStatus
        // (kind 3). Other types are only logged.
        if (type == 1) {
            TxGnssStatusEvent status = (TxGnssStatusEvent) gsvStatus;
            if (Build.VERSION.SDK_INT >= 24) {
                collector.onGnssStatusChanged(2, satelUpTime, (GnssStatus) status.gnssStatus);
            } else {
                collector.onGnssStatusChanged(1, satelUpTime, (GpsStatus) status.gnssStatus);
            }
        } else if (type == 2) {
            collector.onGnssStatusChanged(3, satelUpTime, (GsvStatus) gsvStatus);
        }

        Logger.info("TxContainerPro", "onGnssStatusChanged(Object gsvStatus, int type), type: " + type);
    }

    public void onLocationUpdate(TimedFix location, int locType) {
        // Drops fixes whose latitude BoolStringUtil.isClose treats as 0.0 within 1e-10, before
        // anything is published.
        if (BoolStringUtil.isClose(location.getLatitude(), 0.0, 0.0000000001)) {
            return;
        }

        SensorDataPublisher.publishLocation(locType, location.getTime(),
                location.getLatitude(),
                location.getLongitude(),
                location.getAccuracy(),
                location.getQuality());
        if (fingerCollector != null) {
            fingerCollector.onLocationResult(location.getSource(),
                    locType,
                    location.getLatitude(),
                    location.getLongitude(),
                    location.getAccuracy());
        }
        // In Normal mode every location update sets the CC IMEI and starts CcChannel. A non-empty
        // channel IMEI beats qimei, which beats the lid; with an empty IMEI and qimei "Q", "Q" is
        // used.
        if (channelMode == LocationServiceCore.RunMode.Normal) {
            String channelImei = GnssUtil.getLid();

            String imei = AppInfo.getChannelImei();
            String qimei = AppInfo.getQimei();
            if (!TextUtils.isEmpty(qimei)) {
                channelImei = qimei;
            }
            if (!TextUtils.isEmpty(imei)) {
                channelImei = imei;
            }

            Logger.info("CC_Channel", "cc startup channelimei: " + imei + ",qimei: " + qimei + ",lid: " + GnssUtil.getLid() + ",use final imei to CC: " + channelImei);
            CcChannel.getInstance().setImei(channelImei);
            CcChannel.getInstance().start();
        }
    }
}
