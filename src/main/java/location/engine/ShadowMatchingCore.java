/*
 * Drives GNSS shadow matching on two handler threads. Fixes fed through onLocation pass the
 * LocationProvider and reach CalcHandler, and activity info reaches it as well. Its
 * self-rescheduling 1200 ms timer picks a mode and, when the mode is positive, publishes nearby
 * building and height data and posts the latest fix with target points onto the data bus. SdmData
 * results returning from the bus go to ResultHandler on a second thread, which decodes them,
 * optionally appends them to debug files, parses them into a MatchResult and fans them out to
 * listeners. start must succeed before stop, and stop tears down the threads, the provider, the
 * caches and per-run fields so that the next start begins fresh.
 */
package location.engine;

import android.content.Context;
import android.location.GnssMeasurementsEvent;
import android.location.GnssStatus;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.map.geolocation.databus.DataBus;
import com.tencent.map.geolocation.databus.DataBusJni;
import com.tencent.map.geolocation.databus.base.BaseBusData;
import com.tencent.map.geolocation.databus.base.DataListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * GPS 采集，管理 3DMA SDK, 计算状态
 */
public final class ShadowMatchingCore {
    public final Context context; // 上下文
    public File inputFile; // debug 用
    public File outputFile; // debug 用
    public File smResultFile; // 3DMA sdk 输出合法定位点, debug 用

    /**
     * Only 0 and 2 are ever assigned: start refuses to run unless this is 0, and stop refuses to
     * run while it is 0.
     */
    public int state = 0; // 未启动为0, 启动之后为2
    /**
     * Created by start when absent and set to null by stop; onLocation drops fixes while it is
     * null.
     */
    public LocationProvider matcher;
    public CalcHandler calcHandler; // 消息处理
    public ResultHandler resultHandler;
    /**
     * Taken from the extras of the latest fix in onLocation and checked against the city blacklist
     * in computeMode; null until such a fix arrives.
     */
    public String cityCode; // cityCode

    /**
     * Set on the result thread when the reported CPU load exceeds 700 and kept until stop; while
     * it is set, computeMode returns -2 and nothing more is posted.
     */
    public boolean lowCpu = false; // 当前手机不够快

    /**
     * Written on the result thread after each successful match; stop clears it and lastResultTime.
     */
    public GeoPoint lastResult = null; // 上一个点
    public long lastResultTime = 0; // 上一个点的时间

    /**
     * Copy-on-write, so dispatch can iterate while add and remove also lock the same list.
     */
    public final List<PositionListener> listeners = new CopyOnWriteArrayList<>(); // 结果数据监听器
    /**
     * Fed fixes and activity on the calc thread; computeMode reports 3 until it says it is ready.
     */
    public final ResultCache cache = new ResultCache(); // GNSS 数据缓存
    public final BuildingCache buildingCache = BuildingCache.getInstance();
    public final HeightCache heightCache = HeightCache.getInstance();
    public final ResidentService residentCache = ResidentService.getInstance();

    // 从 databus 接收结果数据
    public final DataListener dataListener = new DataListener() {
        @Override
        public void updateInner(BaseBusData baseBusData) {
            if (baseBusData.getType() == SdmData.TYPE) {
                Logger.trace("TxShadowMatchingCore", "DATABUS_TYPE_SDM_RESULT update");
                // Read once, as stop() may clear the field on another thread meanwhile.
                ResultHandler handler = resultHandler;
                Message msg = Message.obtain(handler, 70000);
                msg.obj = baseBusData;
                // Results are forwarded only while the result thread is alive, so data arriving
                // before initResultHandler or after stop is logged and dropped.
                if (handler != null && handler.getLooper().getThread().isAlive()) {
                    if (Logger.isEnabled()) {
                        Logger.trace("TxShadowMatchingCore", "thread state: " + handler.getLooper().getThread().getState().name());
                    }
                    handler.sendMessage(msg);
                } else {
                    if (Logger.isEnabled()) {
                        Logger.trace("TxShadowMatchingCore", "DATABUS_TYPE_SDM_RESULT update, but thread is null");
                    }
                }
            }
        }
    };

    public final LocationProvider.ProviderListener matcherListener = new LocationProvider.ProviderListener() {

        // Runs on the provider's handler and hands the fix to the calc thread as message 60001.
        @Override
        public void onLocation(final Location location) {
            // 将 location 发送到消息处理队列中
            MessageSender.send(calcHandler, 60001, 0, 0, location);
        }

        @Override
        public void onStatus(final GnssStatus status) {
        }
    };

    public ShadowMatchingCore(final Context context) {
        this.context = context;
    }

    /**
     * The three debug files share one second-resolution timestamp, so two calls within the same
     * second name the same files, and ResultHandler appends to them.
     */
    public void prepareOutputFiles(final String dirPath, int flags) {
        if (dirPath == null) {
            throw new NullPointerException("dir is null");
        }
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final long time = System.currentTimeMillis();
        final String timestamp = (new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")).format(Long.valueOf(time));
        inputFile = new File(dir, timestamp + "_input.json");
        outputFile = new File(dir, timestamp + "_output.json");
        smResultFile = new File(dir, timestamp + "_sm_result.json");
    }

    /**
     * The handler is assigned before the listener is registered, so the first result that arrives
     * already finds a handler to post to.
     */
    public final void initResultHandler() {
        final HandlerThread th = HandlerThreads.startThread("th_loc_calculate");
        resultHandler = new ResultHandler(this, th.getLooper());
        DataBus.getDataBus().registerDataListener(dataListener);
    }

    /**
     * 实时监听数据
     */
    public void onRawMeasurements(final GnssMeasurementsEvent rawMeas) {
        // Raw measurements are only formatted for the log, and only on API 26 or newer.
        if (Build.VERSION.SDK_INT >= 26) {
            if (Logger.isEnabled()) {
                Logger.log("TxShadowMatchingCore", "sdm raw:" + RawDataFormatter.format(rawMeas));
            }
        }
    }

    /**
     * 添加结果数据监听
     */
    public void addListener(final PositionListener listener) {
        // A null listener is ignored.
        synchronized (this.listeners) {
            if (listener != null) {
                this.listeners.add(listener);
            }
        }
    }

    /**
     * 移除结果数据监听
     */
    public void removeListener(final PositionListener listener) {
        // Passing null removes every listener.
        synchronized (this.listeners) {
            if (listener != null) {
                this.listeners.remove(listener);
            } else {
                this.listeners.clear();
            }
        }
    }

    /**
     * 启动
     *
     * @return 返回代码
     */
    public int start(final Handler handler) {
        // Returns -1 when already started, -4 below API 26, and 0 after setup.
        if (this.state != 0) {
            Logger.log("TxShadowMatchingCore", "already started");
            return -1;
        } else if (android.os.Build.VERSION.SDK_INT < 26) {
            Logger.log("TxShadowMatchingCore", "version too low");
            return -4;
        } else {
            // The timer starts before the provider exists; its ticks return early until a first
            // fix sets lastLocation.
            HandlerThread th = HandlerThreads.startThread("tx_shadow_matching_thread");
            calcHandler = new CalcHandler(this, th.getLooper());
            calcHandler.startTimer();
            // An existing provider is reused, and the handler argument is applied only when a new
            // provider is created.
            if (matcher == null) {
                matcher = new LocationProvider(context);
                matcher.setListener(matcherListener);
                matcher.setHandler(handler);
            }
            if (ConfigManager.getInstance().isEnabled("enable_resident_start")) {
                residentCache.start(context);
            }
            initResultHandler();
            Logger.log("TxShadowMatchingCore", "shadow matching auto mode started");
            // state becomes 2 only after every part has been set up.
            state = 2;

            return 0;
        }
    }

    /**
     * 停止
     */
    public int stop() {
        // Returns -3 when not started, -4 below API 26, and 0 after teardown.
        if (this.state == 0) {
            Logger.log("TxShadowMatchingCore", "have not started!");
            return -3;
        } else if (android.os.Build.VERSION.SDK_INT < 26) {
            Logger.log("TxShadowMatchingCore", "version too low");
            return -4;
        } else {
            // The provider is detached first, so no new fixes reach the calc handler while it is
            // being stopped.
            if (this.matcher != null) {
                this.matcher.removeListener(matcherListener);
                this.matcher.stop();
                this.matcher = null;
            }
            if (ConfigManager.getInstance().isEnabled("enable_resident_start")) {
                residentCache.stop();
            }
            if (calcHandler != null) {
                calcHandler.stop();
                calcHandler = null;
            }
            // Pending results are discarded before the named thread is stopped.
            if (resultHandler != null) {
                resultHandler.removeCallbacksAndMessages(null);
                HandlerThreads.stopThread("th_loc_calculate");
                resultHandler = null;
            }
            // Unregistered after resultHandler is cleared; any result arriving in between finds a
            // null handler and is dropped.
            DataBus.getDataBus().unregisterDataListener(dataListener);
            this.buildingCache.clear();
            this.heightCache.clear();
            this.cache.reset();
            // Clearing lowCpu lets a later start post data again.
            lowCpu = false;
            lastResult = null;
            lastResultTime = 0;
            Logger.log("TxShadowMatchingCore", "shadow matching shutdown");
            this.state = 0;
            return 0;
        }
    }

    /**
     * 活动数据的回调
     *
     * @param info info
     */
    public void onActivity(final ActivityInfo info) {
        // Activity info that arrives while stopped is dropped.
        if (this.state != 0) {
            // 将 info 发送到消息处理队列中
            MessageSender.send(calcHandler, 60004, 0, 0, info);
        }
    }

    /**
     * Fixes are used only while a provider exists. A missing cityCode key overwrites the field
     * with null. Only fixes reporting 30 m or less are fed, so 25 m passes and 31 m does not.
     */
    public void onLocation(Location location) {
        if (matcher != null) {
            Bundle extras = location.getExtras();
            if (extras != null) {
                cityCode = extras.getString("cityCode");
                ResidentService.getInstance().setCityCode(cityCode);
            }
            if (location.getAccuracy() <= 30) {
                matcher.feedLocation(location);
            }
        }
    }

    /**
     * Static, with a weak owner, so queued messages do not keep the core alive.
     */
    public static final class ResultHandler extends Handler {
        public final WeakReference<ShadowMatchingCore> owner;

        public ResultHandler(final ShadowMatchingCore r, final Looper looper) {
            super(looper);
            this.owner = new WeakReference<>(r);
        }

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 70000) {
                // 用从 3DMA SDK 处得到的结果数据来处理
                final SdmData data = (SdmData) msg.obj;
                // The decoded bytes become strings in the platform default charset.
                final String result = new String(Codec.decode(data.getResult()));
                final String output = new String(Codec.decode(data.getOutput()));
                if (Logger.isEnabled()) {
                    Logger.log("TxShadowMatchingCore", "sdm output:" + output);
                    Logger.log("TxShadowMatchingCore", "sdm result:" + result);
                }
                if (DebugFlags.enabled) {
                    if (owner.get().smResultFile != null) {
                        FileUtil.append(owner.get().smResultFile, result + "\n", true);
                    }
                    if (owner.get().outputFile != null) {
                        FileUtil.append(owner.get().outputFile, output + "\n", true);
                    }
                }

                final MatchResult matchResult = RawDataFormatter.parse(output, result);
                // Code 0 marks success; the best candidate's point is stored as lastResult with
                // the wall-clock time.
                if (matchResult != null && matchResult.getCode() == 0) {
                    List candidates = matchResult.getBest().getCandidates();
                    GeoPoint geoPoint = matchResult.getBest().getPoint();
                    if (owner.get() != null) {
                        owner.get().lastResult = geoPoint;
                        owner.get().lastResultTime = System.currentTimeMillis();
                    }
                    if (Logger.isEnabled()) {
                        String sb = "sdm result: " + geoPoint.getLatitude() + "," + geoPoint.getLongitude() + "," +
                                geoPoint.getAccuracy() + "," + geoPoint.getSpeed() + ". candidates size: " + candidates.size();
                        Logger.log("TxShadowMatchingCore", sb);
                    }
                }
                // A result that fails to parse counts as load 0; a load of 750, for example, sets
                // lowCpu, so the next tick yields mode -2.
                int cpuLoad = matchResult == null ? 0 : matchResult.getStats().getCpuLoad();
                if (cpuLoad > 700) {
                    if (owner.get() != null) {
                        owner.get().lowCpu = true;
                    }
                    Logger.logEvent("3DMA", "LOW CPU " + cpuLoad);
                }
                // Nothing is dispatched once the core has been collected.
                if (owner.get() == null) {
                    return;
                }
                // Results are withheld whenever a live calc handler's mode is not 1, so modes 2
                // and 3 post data without their results reaching listeners; when calcHandler is
                // null they are still dispatched.
                if (owner.get().calcHandler != null && owner.get().calcHandler.mode != 1) {
                    Logger.log("TxShadowMatchingCore", "car mode. don't output 3dma.");
                    return;
                }
                // Listeners also receive null or nonzero-code results here.
                owner.get().dispatchResult(matchResult);
            }
        }
    }

    /**
     * Runs on the result thread while holding the listener lock, so add and remove wait until
     * every callback returns.
     */
    public final void dispatchResult(final MatchResult result) {
        synchronized (this.listeners) {
            if (!this.listeners.isEmpty()) {
                for (PositionListener listener : this.listeners) {
                    listener.onResult(result);
                }
            }
        }
    }

    /**
     * Inner class, so it reads the core's cache, lowCpu, cityCode and building caches directly.
     */
    public final class CalcHandler extends Handler {
        public final WeakReference<ShadowMatchingCore> owner;

        /**
         * Written on the calc thread and read by ResultHandler on the result thread; stop resets
         * it to 0.
         */
        public int mode;
        public Location lastLocation;
        public long lastTime;

        public CalcHandler(final ShadowMatchingCore r, final Looper looper) {
            super(looper);
            this.owner = new WeakReference<>(r);
        }

        /**
         * Removing any pending tick first keeps a single timer chain alive.
         */
        public void startTimer() {
            this.removeMessages(60000);
            this.sendMessage(this.obtainMessage(60000));
        }

        /**
         * Clears the queue, including the pending tick, before resetting fields, so no tick runs
         * afterwards.
         */
        public void stop() {
            this.removeCallbacksAndMessages((Object) null);
            this.reset();
        }

        /**
         * Any exception is logged instead of escaping, so one bad message does not end the looper
         * thread.
         */
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            try {
                processMessage(msg);
            } catch (Exception e) {
                Logger.logError("TxShadowMatchingCore", "handle msg error.", e);
            }
        }

        public final void processMessage(final Message msg) {
            int what = msg.what;
            if (what == 60000) {
                removeMessages(60000);
                // The next tick is scheduled before any early return, so the 1200 ms cadence
                // survives missing data and exceptions.
                sendEmptyMessageDelayed(60000, 1200);
                if (lastLocation == null) {
                    Logger.log("TxShadowMatchingCore", "gnss is not ready");
                    return;
                }
                this.mode = computeMode();
                if (Logger.isEnabled()) {
                    Logger.log("TxShadowMatchingCore", "timer calculate shadow matching. mode = " + this.mode);
                }
                // Only positive modes (1, 2, 3) post data; zero and negative codes skip this tick.
                if (mode > 0 && Build.VERSION.SDK_INT >= 24) {
                    Logger.log("TxShadowMatchingCore", "post data");
                    calcAndPost(lastLocation, mode);
                }
            } else if (what == 60001) {
                Location location = (Location) msg.obj;
                if (location == null) {
                    return;
                }
                // The latest fix replaces the previous one and triggers an immediate tick; that
                // tick cancels the pending one, so the next tick falls 1200 ms after each fix.
                lastLocation = location;
                cache.onLocation(location);
                if (Logger.isEnabled()) {
                    Logger.log("TxShadowMatchingCore", "location data receive." + location.getLatitude() + ","
                            + location.getLongitude() + "," + location.getProvider());
                }
                sendEmptyMessage(60000);
            } else if (what == 60004) {
                ActivityInfo info = (ActivityInfo) msg.obj;
                cache.onActivity(info);
            }
        }

        /**
         * Checks run in a fixed order and the first match wins: -6 when the config location mode
         * is 1, -8 for a blacklisted city, 2 for forced replay, -2 for low CPU, -5 for network
         * type 0 named "wlan", 3 while the cache is not ready, then, under the resident-only flag,
         * -7 without a fix, -4 when not near a resident point, or 2 when near; otherwise 1.
         */
        public final int computeMode() {
            CoreConfig coreConfig = CoreConfig.getInstance(ContextHolder.getContext());
            if (coreConfig.getLocationMode() == 1) {
                return -6;
            } else if (CityBlacklist.isBlacklisted(cityCode)) {
                // 城市黑名单
                return -8;
            } else if (DrLogReplay.replayFlag == 1 && DrLogReplay.forceFlag == 1) {
                return 2;
            } else if (lowCpu) {
                return -2; // 判断为当前手机性能不能顺畅通行
            } else {
                NetworkInfo networkInfo = GnssDataDispatcher.getInstance(context).getNetwork();
                if (networkInfo.getType() == 0 && networkInfo.getName().equals("wlan")) {
                    return -5;
                } else if (!cache.isReady()) {
                    return 3; // GNSS 未 Ready
                } else if (ConfigManager.getInstance().isEnabled("enable_only_resident_start")) {
                    if (lastLocation == null) {
                        return -7;
                    }
                    // The fix is converted by AppFlags.convert before the resident lookup, the
                    // same conversion used before the bus post.
                    double[] out = new double[2];
                    AppFlags.convert(new double[]{lastLocation.getLatitude(), lastLocation.getLongitude()}, out);
                    boolean nearResident = ResidentManager.getInstance().isNearResident(new DrSample(out[0], out[1]));
                    if (!nearResident) {
                        return -4; // not near
                    }
                    return 2;
                } else {
                    return 1; // 正常定位输出
                }
            }
        }

        /**
         * Building and height data are published before the fix, within the same tick.
         */
        public final void calcAndPost(final Location location, final int mode) {
            // 尝试将 gnss 数据提交给 sdm
            postBuildingData(location);
            postToDataBus(location, mode);
        }

        public final void postToDataBus(final Location location, final int mode) {
            if (location == null) {
                return;
            }
            DataPacket packet = new DataPacket();
            packet.setLocation(new LocationBean(location));
            HashMap<Integer, LocationDispatcher.Target> providerMap = LocationDispatcher.getInstance().getTargets();
            // One row per dispatcher target holding latitude, longitude and accuracy, in the map's
            // iteration order; no targets gives zero rows.
            double[][] data = new double[providerMap.values().size()][3];
            int i = 0;
            for (LocationDispatcher.Target target : providerMap.values()) {
                data[i][0] = target.latitude;
                data[i][1] = target.longitude;
                data[i][2] = target.accuracy;
                ++i;
            }

            packet.setTargets(data);

            packet.setFlag(0, true);
            packet.setFlag(1, true);
            double[] shift = new double[2];
            AppFlags.convert(new double[] {location.getLatitude(), location.getLongitude()}, shift);
            // With resident start enabled, the packet also carries the nearest resident point and
            // the resident city code, or an empty string when that code is null.
            if (ConfigManager.getInstance().isEnabled("enable_resident_start")) {
                // 寻找最近点
                DrSample result = ResidentManager.getInstance().nearestResident(new DrSample(shift[0], shift[1]));
                if (result != null) {
                    packet.setLatitude(result.getLatitude());
                    packet.setLongitude(result.getLongitude());
                    String residentCityCode = ResidentService.getInstance().getCityCode();
                    packet.setExtra(residentCityCode == null ? "" : residentCityCode);
                    Logger.logEvent("RSD", String.format(Locale.ENGLISH, "hit:%.6f,%6f", result.getLatitude(), result.getLongitude()));
                }
            }
            // The serialized packet is pushed through JNI under the packet's own type.
            byte[] bitmap = packet.toByteArray();
            DataBusJni.notifyDataChangedInHandler(packet.getType(), bitmap);
        }

        public final void postBuildingData(final Location location) {
            if (location == null) {
                return;
            }
            double[] target = new double[2];
            double[] input = { location.getLatitude(), location.getLongitude() };
            AppFlags.convert(input, target);
            DrSample center = new DrSample(target[0], target[1]);
            // A DrSample center is built from the converted fix and passed with fixed search
            // radii.
            SearchParams params = new SearchParams(150.0, 300.0, 60.0);
            String buildings = buildingCache.queryBuildings(center, params);
            // Heights are fetched and data is published only when the query returns something
            // other than null or an empty JSON object.
            if (buildings != null && !buildings.equals("{}")) {
                String heights = heightCache.queryHeights(center);
                if (Logger.isEnabled()) {
                    Logger.log("TxShadowMatchingCore", "post building data. strlen = " + buildings.length() + ", area height data. strlen = " + heights.length());
                }
                SensorDataPublisher.publish(center, buildings, heights);
            }
        }

        /**
         * Called by stop, so the next start's timer waits for a fresh fix.
         */
        public final void reset() {
            this.lastLocation = null;
            this.lastTime = 0;
            this.mode = 0;
        }
    }
}
