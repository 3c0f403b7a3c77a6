/*
 * Runs pedestrian dead reckoning along a navigation route once GPS is judged lost, and stops it
 * again when GPS recovers. GPS fixes, activity updates and route changes are posted as messages to
 * a `DrHandler` on its own thread. That thread polls once a second: it asks `DrMatcher` whether to
 * start, snaps the start fix onto the route and starts the native `wbn` side. While matched, each
 * poll reads a point and publishes it to the registered callbacks as a `Location`. `start()` must
 * come first, because it alone creates the handler. The route fields are shared between callers
 * and the handler thread under `lock`.
 */
package location.engine;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.tencentmap.lbssdk.service.wbn;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A dead reckoning processing class
 */
public class DeadReckoningEngine {
    public static final String TAG = "ih";

    /**
     * A copy-on-write set, and additions, removals and notification also synchronize on it, so a
     * callback never runs while the set is being changed.
     */
    public final CopyOnWriteArraySet<NaviDrManager.LocationCallback> listeners = new CopyOnWriteArraySet<>();

    /**
     * `handler` is null before `start()` and again after `stop()`; anything posted while it is
     * null never reaches the poll loop.
     */
    public LocationSaver sensor;
    public DrHandler handler;

    // 是否已匹配导航线并启动DR
    public boolean matched = false;
    // 是否允许启动DR，匹配失败或DR失效时关闭
    public boolean restartAllowed = true;
    // 是否初始化过, 如果初始化过了就不允许。
    public boolean started = false;
    // 导航线，正北anchor，segments
    public ArrayList<DrSample> naviLine;
    public int naviType;
    public ArrayList<PolylineIndex.PolylineSegment> segments = new ArrayList<>();
    /**
     * Holds the first route point, latitude then longitude, and is the origin of the local
     * coordinates used for segment building and matching.
     */
    public double[] anchor = new double[2]; // origin

    /**
     * Guards `naviLine`, `naviType`, `segments` and `anchor`, which the caller's thread writes in
     * `setNaviLine` and the handler thread reads when matching and sending the route.
     */
    public final byte[] lock = new byte[0];

    public HandlerSession session = new HandlerSession();

    public DeadReckoningEngine(Context context) {

        sensor = LocationSaver.getInstance(context);

        // Each engine instance gets its own log file, named with the time it was created.
        String file = StorageConfig.logDir + File.separator + "pdr_nlog_"
                + DateFormatUtil.getFormat("yyyyMMdd_HHmmss").format(new Date());
        File f = new File(file);
        if (!f.exists()) {
            f.getParentFile().mkdirs();
        }
        wbn.g(file, Logger.getLogLevel());

    }

    /**
     * Despite its name, this receives activity updates from `sensor`. Non-null updates are
     * forwarded to the handler thread as message 6003, and start and stop callbacks are ignored.
     */
    public ConfidenceListener gpsListener = new ConfidenceListener() {
        @Override
        public void onActivityUpdate(ActivityInfo info) {
            if (info != null) {
                MessageSender.send(handler, 6003, 0, 0, info);
            }
        }

        @Override
        public void onActivityStop(ActivityInfo info) {

        }

        @Override
        public void onActivityStart(ActivityInfo info) {

        }
    };

    /**
     * Clears the match state and the route. `segments` and `anchor` are replaced with new objects
     * rather than emptied, so a later `setNaviLine` fills a fresh list. `restartAllowed` goes back
     * to true, so a new route may start DR without waiting for the matcher.
     */
    public void reset() {
        matched = false;
        restartAllowed = true;
        synchronized (lock) {
            naviLine = null;
            naviType = 0;
            segments = new ArrayList<>();
            anchor = new double[2];
        }
        Logger.debug(TAG, "reset");
    }

    public void stop() {
        if (!started) {
            Logger.debug(TAG, "is not started");
            return;
        }
        // 清除未处理消息，并从传感器中移除监听对象
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            MessageSender.sendEmpty(handler, 6000);
            handler = null;
        }
        sensor.removeListener(gpsListener);
        session.stop();
        reset();

        Logger.debug(TAG, "shutdown");
        started = false;
    }

    public void start() {
        // The `started` flag makes a second call a no-op. Registration, the new thread and the
        // first poll message happen together, and the poll then reschedules itself every second.
        if (started) {// already started
            Logger.debug(TAG, "already started");
            return;
        }
        sensor.addListener(gpsListener);
        HandlerThread thread = HandlerThreads.startThread("wb_impl_thread");
        handler = new DrHandler(thread.getLooper());
        session.start(thread.getLooper());
        handler.sendEmptyMessage(6001);
        Logger.debug(TAG, "start up");

        started = true;
        wbn.sa(0, 0);
    }

    public void addListener(NaviDrManager.LocationCallback callback) {
        synchronized (listeners) {
            // Null callbacks are ignored, and the set drops duplicates.
            if (callback != null) {
                listeners.add(callback);
            }
        }
    }

    public void removeListener(NaviDrManager.LocationCallback callback) {
        synchronized (listeners) {
            // Passing null removes every callback rather than one.
            if (callback != null) {
                listeners.remove(callback);
            } else {
                listeners.clear();
            }
        }
    }

    public boolean isMatched() {
        return matched;
    }

    public void onGpsFix(LocationSample point) {
        // Hands the fix to the handler thread as message 6002, where `DrMatcher` consumes it. This
        // only reaches the loop between `start()` and `stop()`.
        MessageSender.send(handler, 6002, 0, 0, point);
    }

    /**
     * 设置导航线
     *
     * @param naviLine
     * @param naviType
     */
    public void setNaviLine(ArrayList<DrSample> naviLine, int naviType) {
        // `naviLine` must be non-empty, because its first point becomes the anchor. The segments
        // are rebuilt relative to that anchor under the lock, and message 6004 then carries the
        // type and line to the handler thread to be sent to the native side.
        synchronized (lock) {
            this.naviLine = naviLine;
            this.naviType = naviType;
            anchor[0] = naviLine.get(0).getX();
            anchor[1] = naviLine.get(0).getY();
            PolylineIndex.buildSegments(segments, naviLine, anchor[0], anchor[1], 2.0);
        }
        Logger.debug(TAG, "naviLineChange " + naviLine.size() + " type: " + this.naviType);
        MessageSender.send(handler, 6004, naviType, 0, naviLine);
    }

    /**
     * 修改导航计算类型
     * @param type
     */
    public void setNaviType(int type) {
        // Written without the lock. It only affects the type passed with the route the next time
        // `startDr` sends it.
        naviType = type;
    }

    // 通知所有监听者新的位置
    public final void notifyListeners(Location location) {
        // Runs on the handler thread when DR points are published, so a slow callback delays the
        // next one-second poll.
        Logger.debug(TAG, String.format(Locale.ENGLISH, "notifyListeners. %.6f,%.6f", location.getLatitude(), location.getLongitude()));
        synchronized (listeners) {
            for (NaviDrManager.LocationCallback callback : listeners) {
                if (callback != null) {
                    callback.onLocation(location);
                }
            }
        }
    }

    /**
     * One handler, with its own `DrMatcher`, is created per `start()`. Every fix and every poll
     * runs through it on the single worker thread, so the matcher needs no locking of its own.
     */
    public class DrHandler extends Handler {
        public DrMatcher matcher;

        public DrHandler(Looper looper) {
            super(looper);
            this.matcher = new DrMatcher();
        }

        @Override
        public void handleMessage(Message msg) {
            // Errors are caught here so that one bad message cannot end the looper thread and with
            // it the poll loop.
            try {
                processMessage(msg);
            } catch (Exception e) {
                Logger.error(TAG, "handle message err", e);
            }
        }

        public void processMessage(Message msg) {
            switch (msg.what) {
                case 6000:// stop
                    Logger.debug(TAG, "handler reset");
                    // Shutdown also clears the matcher's state before the worker thread is
                    // stopped.
                    wbn.e();
                    clearDrState();
                    HandlerThreads.stopThread("wb_impl_thread");
                    break;
                case 6001:// dr poll 每秒一次
                    // Removing any queued poll first keeps exactly one pending. Rescheduling
                    // before `pollDr` keeps the loop going even if `pollDr` throws.
                    removeMessages(6001);
                    sendEmptyMessageDelayed(6001, 1000);
                    pollDr();
                    break;
                case 6002:// gps point
                    LocationSample gpsSample = (LocationSample) msg.obj;
                    Logger.debug(TAG, "gps update " + gpsSample.toString());
                    matcher.onGpsUpdate(gpsSample);
                    break;
                case 6003:
                    ActivityInfo info = (ActivityInfo) msg.obj;
                    wbn.ss(info.getSubType(), info.getSubConfidence());
                    break;
                case 6004:// topo
                    int type = msg.arg1;
                    ArrayList<DrSample> topo = (ArrayList<DrSample>) msg.obj;
                    Logger.debug(TAG, "send navi line " + topo.size());
                    sendNaviLine(type, topo);
                    break;
            }
        }

        /**
         * The route is copied into a plain array under the lock, so the native call itself runs
         * outside it.
         */
        public final void sendNaviLine(int type, ArrayList<DrSample> topo) {
            double[][] points;
            synchronized (lock) {
                points = new double[topo.size()][2];
                for (int i = 0; i < topo.size(); ++i) {
                    points[i][0] = topo.get(i).getX();
                    points[i][1] = topo.get(i).getY();
                }
                Logger.debug(TAG, "send navi line to native: " + topo.size() + " type:" + type);
            }
            wbn.sr(points, type);
        }

        /**
         * Acts as a two-state loop. While unmatched, `matcher.canRestart()` may re-enable
         * starting, and DR starts only when the matcher wants it and restarting is allowed. While
         * matched, an invalid point stops DR and disables restarting until the matcher allows it
         * again. Recovered GPS stops DR but leaves restarting allowed.
         */
        public final void pollDr() {
            if (!isMatchedFlag()) {// 未定位，尝试开启dr
                if (matcher.canRestart()) {
                    setRestartAllowed(true);
                }
                if (matcher.shouldStartDr() && isRestartAllowed()) {
                    startDr();
                }
            } else {// 已匹配，获取DR点
                double[] drPoint = wbn.gp();// 0 time, 1 lat, 2 lng, 3 bearing, 4 有效标志
                Logger.debug(TAG, "dr point:" + Arrays.toString(drPoint));
                if (!isDrValid(drPoint)) {// 不能再信任dr，等待重新允许后再起
                    setRestartAllowed(false);
                    stopDr();
                    Logger.record("WB", "DR END. INNER");
                    Logger.debug(TAG, "terminate DR. inner");
                } else if (matcher.isGpsRecovered()) {// gps恢复
                    stopDr();
                    Logger.record("WB", "DR END. GPS");
                    Logger.debug(TAG, "terminate DR. GPS recover");
                } else {
                    // Without this config flag DR still runs and is stopped as usual, but no
                    // points reach the callbacks.
                    if (ConfigManager.getInstance().getBoolean("use_walk_cycle_simple_dr")) {
                        pushDrPoint(drPoint);
                    }
                }
            }
        }

        /**
         * Reports each point as a GPS-provider fix with fixed accuracy, altitude and speed. The
         * time arrives in seconds and is converted to milliseconds, so 1700000000.0 becomes
         * 1700000000000.
         */
        public final void pushDrPoint(double[] drPoint) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setTime(((long) drPoint[0]) * 1000L);
            location.setAccuracy(50.5f);
            location.setAltitude(50.5);
            location.setSpeed(1.05f);
            location.setLatitude(drPoint[1]);
            location.setLongitude(drPoint[2]);
            location.setBearing((float) drPoint[3]);
            notifyListeners(location);
        }

        public final void startDr() {
            // A missing route or start fix returns without touching `restartAllowed`, so the next
            // poll tries again. A failed match, by contrast, blocks restarts until the matcher
            // re-enables them.
            LocationSample point = matcher.getStartLocation();
            try {
                double[] matchedPoint;
                double bearing;
                ArrayList<DrSample> line;
                synchronized (lock) {
                    if (naviLine == null || naviLine.size() == 0 || point == null) {
                        Logger.debug(TAG, "start DR failed");
                        return;
                    }
                    // Matching and the bearing read segments and anchor, and the route is taken
                    // with them, so they run under the lock.
                    matchedPoint = matchToRoad(point);
                    if (matchedPoint == null) {
                        Logger.debug(TAG, "match failed.");
                        Logger.record("WB", "MATCH FAILED");
                        setRestartAllowed(false);
                        return;
                    }

                    bearing = distanceToNextNode(matchedPoint);// 匹配点所在路段的方向
                    line = naviLine;
                }

                Logger.debug(TAG, String.format(Locale.ENGLISH, "DR start. %.6f,%.6f,%.6f,%.6f,%.1f",
                        point.getLatitude(), point.getLongitude(), matchedPoint[0], matchedPoint[1], bearing));
                // The route is sent again right before starting, with the current `naviType`.
                sendNaviLine(naviType, line);
                double locationInterval = matcher.getLocationInterval();
                Logger.record("WB", String.format(Locale.ENGLISH, "DR start. %.6f,%.6f,%.6f,%.6f,%.1f",
                        point.getLatitude(), point.getLongitude(), matchedPoint[0], matchedPoint[1], bearing));
                wbn.s(System.currentTimeMillis(), matchedPoint[0],
                        matchedPoint[1], locationInterval, bearing, point.getLatitude(), point.getLongitude());
                // `matched` is set only after the native start returns. An exception leaves it
                // false and the next poll tries again.
                setMatched(true);
            } catch (Exception e) {
                Logger.error(TAG, "match error. ", e);
            }
        }

        public double[] matchToRoad(LocationSample context) {
            // The fix is converted into coordinates around the anchor, and its nearest segment is
            // found. The closest point on that segment is converted back to latitude and
            // longitude. That snapped point is accepted only if `AppFlags.distance` puts it at 50
            // or less from the fix. The array returned holds latitude then longitude.
            ArrayList<PolylineIndex.PolylineSegment> segments = DeadReckoningEngine.this.segments;
            // 转换到以anchor为原点的局部坐标
            double[] relPt = new double[2];
            GeoUtil.toLocal(relPt, context.getLatitude(), context.getLongitude(), anchor[0], anchor[1], 0);
            PolylineIndex.NearestSegment result = PolylineIndex.findNearest(segments, relPt[0], relPt[1],
                    -1, 100, 100);// 查找最近的路段
            DrSample matchedPoint = segments.get(result.segmentIndex).pointAt(result.position);
            DrSample point = new DrSample();
            GeoUtil.toGeo(point, matchedPoint.getX(), matchedPoint.getY(), anchor[0], anchor[1], 0);
            double distance = AppFlags.distance(context.getLatitude(), context.getLongitude(), point.getX(), point.getY());
            Logger.debug(TAG, "match dist " + distance);
            if (distance > 50) {
                return null;
            }
            return new double[]{point.getX(), point.getY()};
        }

        /**
         * 返回位置所在路段起点到其终点(即下一路段起点)的方向
         */
        public final double distanceToNextNode(double[] position) {
            // The result is used by `startDr` as the starting bearing, taken from the direction of
            // the route segment the snapped point lies on.
            ArrayList<PolylineIndex.PolylineSegment> segments = DeadReckoningEngine.this.segments;
            // The segment's end is the next segment's start; the last segment has no next one.
            double[] local = new double[2];
            GeoUtil.toLocal(local, position[0], position[1], anchor[0], anchor[1], 0);
            int i = PolylineIndex.findSegmentIndex(segments, local[0], local[1]);// 查询segments中index的位置
            DrSample p1 = segments.get(i).getStartPoint();// 获取segments[startIndex][0]的位置
            DrSample p2 = segments.get(i).end;// 获取segments[startIndex]的终点, 即segments[startIndex+1][0]
            // Returns a bearing in degrees from this segment's start to its end.
            return LocationHelper.bearingDegrees(p1.getX(), p1.getY(), p2.getX(), p2.getY());
        }

        public final void stopDr() {
            // Clearing `matched` sends the next poll back into the start branch.
            wbn.e();
            setMatched(false);
        }


        public final boolean isDrValid(double[] drPoint) {
            // A point counts as valid only when its fifth element is non-zero.
            return drPoint[4] != 0 && true;
        }

        public final void clearDrState() {
            matcher.reset();
        }
    }

    /**
     * Returns the value just assigned.
     */
    private boolean setMatched(boolean matched) {
        return this.matched = matched;
    }

    private boolean isMatchedFlag() {
        return this.matched;
    }

    private void setRestartAllowed(boolean restartAllowed) {
        this.restartAllowed = restartAllowed;
    }

    private boolean isRestartAllowed() {
        return this.restartAllowed;
    }

}
