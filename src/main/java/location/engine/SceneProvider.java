/*
 * Turns location scenes into listener callbacks through two Android Handlers. sendScene posts to
 * sceneHandler, which filters each scene against the current one and posts accepted copies to
 * callbackHandler, which calls the listener on its own looper. sceneHandler also replays the
 * current scene when the listener changes, and publishes the 1001 scene that checkGnssError
 * requests. onCarMatched and onRouteMatched add up distance and time from a start position while
 * matches meet their conditions, call checkGnssError once thresholds are passed, and reset the
 * totals otherwise. startup must run first: it creates sceneHandler, and sendScene drops scenes
 * until then.
 */
package location.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.map.fusionlocation.TencentLocationSceneListener;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentLocationScene;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;
import com.tencent.map.geolocation.routematch.bean.callback.MatchResult;
import com.tencent.pangu.mapbase.common.GeoCoordinate;
import com.tencent.pangu.mapbase.common.PosPoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneProvider {
    public boolean started;
    /**
     * Set from outside. naviType 1 is required for an outage callback and 0 clears the
     * once-per-navigation flag; routeMode 1 lowers the distance threshold in onRouteMatched.
     */
    public volatile int naviType = -1;
    public volatile int routeMode = -1;
    public TencentLocationSceneListener sceneListener = null;
    public SceneHandler sceneHandler = null;
    public CallbackHandler callbackHandler = null;
    /**
     * Strategies by key, filled by the constructor and reset together on startup and shutdown.
     */
    public HashMap<String, SceneBase> strategies = new HashMap<>();
    /**
     * Arguments are longitude then latitude; latitude 91 is out of range and marks that no start
     * position is stored yet.
     */
    public GeoCoordinate lastPos = new GeoCoordinate(181.0d, 91.0d);
    /**
     * Totals for the outage check: the start time, still and total update counts in
     * onRouteMatched, and summed distance, all cleared by resetPosition.
     */
    public long lastTime = 0;
    public int stillCount = 0;
    public int updateCount = 0;
    public int distance = 0;
    /**
     * Stays at -1 until the last outage time has been read from preferences.
     */
    public long gnssErrorTime = -1;
    /**
     * Set when an outage callback is sent and cleared only through setNaviType(0), so at most one
     * callback is sent per navigation.
     */
    public boolean notified = false;
    /**
     * Duration from the latest match that added to the totals; it is shown in the 1001 log.
     */
    public long lastDuration = 0;
    public static volatile SceneProvider instance = null;

    /**
     * currentScene is the last published scene as passed in, not the copy, and stays null until
     * the first scene is published.
     */
    public class SceneHandler extends Handler {
        public TencentLocationScene currentScene;

        public SceneHandler(Looper looper) {
            super(looper);
            this.currentScene = null;
        }

        /**
         * 0 means no scene has been published yet.
         */
        public int getSceneType() {
            if (this.currentScene == null) {
                return 0;
            }
            return this.currentScene.getLocationScene();
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            try {
                processMessage(msg);
            } catch (Throwable t) {
                Logger.error("txSceneProvider", "", t);
            }
        }

        public void processMessage(Message msg) {
            switch (msg.what) {
                // 10001 replays the current scene to a new listener; nothing is sent if no scene
                // exists yet.
                case 10001:
                    TencentLocationScene lastLocationScene = this.currentScene;
                    if (Logger.isEnabled()) {
                        Logger.d("txSceneProvider", "MSG_ID_SET_SCENE_LISTENER, " + lastLocationScene);
                    }
                    if (lastLocationScene != null) {
                        publishScene(lastLocationScene);
                        return;
                    }
                    return;
                case 10002:
                    handleSceneMessage(msg);
                    return;
                // 10003 publishes scene 1001 and stores the time in preferences, where a new
                // instance's first checkGnssError reads it.
                case 10003:
                    publishIdleScene();
                    long now = System.currentTimeMillis();
                    Logger.d("GnssError", "notifyUser:" + now);
                    PrefUtil.put(PrefUtil.getContext(), "location_gnss_error_time", Long.valueOf(now));
                    return;
                default:
                    return;
            }
        }

        /**
         * A first scene always passes. From scene 1 only scene 5 is accepted, and from scene 4
         * only 3 or 6. From scenes 2, 3, 5, 6 and 7 any different scene is accepted and a repeat
         * is dropped, and from any other current scene nothing is accepted.
         */
        public final void handleSceneMessage(Message msg) {
            TencentLocationScene locationScene = (TencentLocationScene) msg.obj;
            if (Logger.isEnabled()) {
                Logger.d("txSceneProvider", "receive Scene, " + locationScene);
            }
            TencentLocationScene lastScene = this.currentScene;
            if (Logger.isEnabled()) {
                Logger.d("txSceneProvider", "last Scene, " + lastScene);
            }
            if (lastScene == null) {
                publishScene(locationScene);
                return;
            }
            switch (lastScene.getLocationScene()) {
                case 1:
                    if (locationScene.getLocationScene() == 5) {
                        publishScene(locationScene);
                        return;
                    }
                    return;
                case 2:
                    if (locationScene.getLocationScene() != 2) {
                        publishScene(locationScene);
                        return;
                    }
                    return;
                case 3:
                    if (locationScene.getLocationScene() != 3) {
                        publishScene(locationScene);
                        return;
                    }
                    return;
                case 4:
                    if (locationScene.getLocationScene() == 3 || locationScene.getLocationScene() == 6) {
                        publishScene(locationScene);
                        return;
                    }
                    return;
                case 5:
                    if (locationScene.getLocationScene() != 5) {
                        publishScene(locationScene);
                        return;
                    }
                    return;
                case 6:
                    if (locationScene.getLocationScene() != 6) {
                        publishScene(locationScene);
                        return;
                    }
                    return;
                case 7:
                    if (locationScene.getLocationScene() != 7) {
                        publishScene(locationScene);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }

        /**
         * The listener gets the result of deepCopy, while currentScene keeps the object that was
         * passed in.
         */
        public final void publishScene(TencentLocationScene locationScene) {
            TencentLocationScene scene = locationScene.deepCopy();
            MessageSender.send(SceneProvider.this.callbackHandler, 50001, 0, 0, scene);
            this.currentScene = locationScene;
            Logger.i("LocSc", scene.getLocationScene() + "," + scene.getLocationSceneDesc());
        }

        /**
         * Scene 1001 goes to the listener but is not stored in currentScene, so the transition
         * filter keeps working from the previous scene.
         */
        public final void publishIdleScene() {
            TencentLocationScene locationScene = new TencentLocationScene();
            locationScene.setLocationScene(1001);
            MessageSender.send(SceneProvider.this.callbackHandler, 50001, 0, 0, locationScene);
            Logger.i("LocSc", locationScene.getLocationScene() + "," + locationScene.getLocationSceneDesc() + "," + BoolStringUtil.format((double) SceneProvider.this.distance, 2) + "," + (SceneProvider.this.lastDuration / 1000));
        }
    }

    public class CallbackHandler extends Handler {
        public CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            try {
                dispatchScene(msg);
            } catch (Throwable t) {
                Logger.error("txSceneProvider", "", t);
            }
        }

        /**
         * Message codes other than 50001 are ignored, and a scene is dropped if no listener is set
         * when it is delivered.
         */
        public void dispatchScene(Message msg) {
            if (msg.what == 50001) {
                TencentLocationSceneListener sceneListener = SceneProvider.this.sceneListener;
                TencentLocationScene locationScene = (TencentLocationScene) msg.obj;
                if (sceneListener != null) {
                    Logger.d("txSceneProvider", "callback Scene: " + locationScene);
                    sceneListener.onLocationSceneChanged(locationScene);
                }
            }
        }
    }

    /**
     * Builds the strategy map; sceneHandler stays null until startup.
     */
    public SceneProvider() {
        this.started = false;
        registerStrategies();
    }

    public SceneBase getStrategy(String strategy) {
        return this.strategies.get(strategy);
    }

    public final void registerStrategies() {
        this.strategies.put("SCENE_TUNEL", new TunnelStrategy());
        this.strategies.put("SCENE_INOUT", new SceneReporter());
        this.strategies.put("SCENE_UNDERPARK", new UnderParkStrategy());
    }

    public int getNaviType() {
        return this.naviType;
    }

    public int getRouteMode() {
        return this.routeMode;
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see only a
     * fully built instance.
     */
    public static SceneProvider getInstance() {
        if (instance == null) {
            synchronized (SceneProvider.class) {
                if (instance == null) {
                    instance = new SceneProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 0 also clears the outage state, so a new callback is allowed in the next navigation.
     */
    public void setNaviType(int naviType) {
        this.naviType = naviType;
        if (naviType == 0) {
            clearGnssState();
        }
        Logger.d("txSceneProvider", "setNaviType:" + naviType);
    }

    public void setRouteMode(int mode) {
        Logger.d("txSceneProvider", "routeMode:" + mode);
        this.routeMode = mode;
    }

    public final void clearGnssState() {
        this.notified = false;
        resetPosition();
    }

    /**
     * Only the first route result is used. Matches with source type 10 or 11 outside scenes 1 and
     * 4 keep the totals; any other match resets them, with a log line when over 60000 ms have
     * passed or distance is over 500. Adding up starts only on a source 11 match, and lastTime
     * stays at that start, so duration is the total time since then.
     */
    public void onCarMatched(MatchLocation matchLocation) {
        if (matchLocation.getRouteResult().isEmpty()) {
            Logger.d("GnssError", "routeMatch empty");
            resetPosition();
            return;
        }
        MatchResult r = matchLocation.getRouteResult().get(0);
        PosPoint pos = r.getMatchPos();
        int scene = 0;
        if (this.sceneHandler != null) {
            scene = this.sceneHandler.getSceneType();
        }
        if ((pos.getSourceType() != 10 && pos.getSourceType() != 11) || scene == 1 || scene == 4) {
            Logger.d("GnssError", "car,reset:" + pos.getSourceType() + "," + scene);
            long time = System.currentTimeMillis() - this.lastTime;
            if (time > 60000 || this.distance > 500) {
                Logger.i("G_E", "rst:" + (this.lastTime / 1000) + "," + (time / 1000) + "," + BoolStringUtil.format((double) this.distance, 2) + "," + pos.getSourceType());
            }
            resetPosition();
            return;
        }
        GeoCoordinate coord = pos.getGeoCoordinate();
        long duration = 0;
        if (this.lastTime == 0 && pos.getSourceType() == 11) {
            this.lastTime = System.currentTimeMillis();
            this.lastPos = new GeoCoordinate(coord.getLng(), coord.getLat());
        } else if (this.lastTime != 0 && this.lastPos.getLat() < 90.0d) {
            duration = System.currentTimeMillis() - this.lastTime;
            // The sum is cast to int on every update, so the fractional part is dropped each time.
            this.distance = (int) (this.distance + AppFlags.distance(coord.getLat(), coord.getLng(), this.lastPos.getLat(), this.lastPos.getLng()));
            this.lastPos = new GeoCoordinate(coord.getLng(), coord.getLat());
        }
        boolean enableNotify = false;
        // For example, a configured 5 minutes needs a duration over 300000 ms together with a
        // distance over 1000.
        if (duration > ConfigManager.getInstance().getInt("car_gnss_disable_notify_minute") * 60000L && this.distance > 1000) {
            enableNotify = true;
        }
        this.lastDuration = duration;
        Logger.d("GnssError", "car,t:" + duration + ",dis:" + this.distance + ",er:" + enableNotify + ",src:" + pos.getSourceType());
        if (enableNotify) {
            checkGnssError();
        }
    }

    /**
     * Uses the location's timestamp rather than the wall clock. Totals grow only for network fixes
     * whose accuracy is not under 20 (a NaN accuracy also passes) outside scenes 1 and 4; any
     * other fix resets them. An empty route result returns without resetting, unlike onCarMatched.
     */
    public void onRouteMatched(MatchLocation matchResult) {
        boolean enableNotify;
        if (matchResult.getRouteResult().isEmpty()) {
            Logger.d("GnssError", "routeMatch empty");
            return;
        }
        TencentGeoLocation geoLocation = matchResult.getLastTencentGeoLocation();
        TencentLocation location = geoLocation.getLocation();
        List<MatchResult> me = matchResult.getRouteResult();
        MatchResult r = me.get(0);
        int scene = 0;
        if (this.sceneHandler != null) {
            scene = this.sceneHandler.getSceneType();
        }
        // Only network fixes without good accuracy count toward the GNSS outage check
        if ("network".equals(location.getProvider()) && !(location.getAccuracy() < 20.0f)) {
            if (scene != 1 && scene != 4) {
                GeoCoordinate coord = r.getMatchPos().getGeoCoordinate();
                long duration = 0;
                if (this.lastTime != 0 && this.lastPos.getLat() < 90.0d) {
                    duration = geoLocation.getTimestamp() - this.lastTime;
                    this.distance = (int) (this.distance + AppFlags.distance(coord.getLat(), coord.getLng(), this.lastPos.getLat(), this.lastPos.getLng()));
                    this.lastPos = new GeoCoordinate(coord.getLng(), coord.getLat());
                } else if (this.lastTime == 0 || this.lastPos.getLat() > 90.0d) {
                    this.lastTime = geoLocation.getTimestamp();
                    this.lastPos = new GeoCoordinate(coord.getLng(), coord.getLat());
                }
                this.updateCount++;
                // Motion subtype 1 counts as still, and a missing motion counts as subtype 0.
                int mode = location.getMotion() == null ? 0 : location.getMotion().getSubType();
                if (mode == 1) {
                    this.stillCount++;
                }
                double threshold = getRouteMode() == 1 ? 500.0d : 1000.0d;
                // stillCount is compared with half of updateCount by integer division. With 5
                // updates the bound is 2, so at most 1 of those updates may be still.
                if (duration > 180000 && this.distance > threshold && this.stillCount < this.updateCount / 2) {
                    enableNotify = true;
                } else {
                    enableNotify = false;
                }
                this.lastDuration = duration;
                Logger.d("GnssError", "wb,t:" + duration + ",dis:" + this.distance + ",sta:" + this.stillCount + ",sum:" + this.updateCount + ",er:" + enableNotify);
                if (enableNotify) {
                    checkGnssError();
                    return;
                }
                return;
            }
            Logger.d("GnssError", "wb,reset:" + location.getProvider() + "," + scene + "," + location.getAccuracy());
            resetPosition();
            return;
        }
        Logger.d("GnssError", "wb,reset:" + location.getProvider() + "," + scene + "," + location.getAccuracy());
        resetPosition();
    }

    /**
     * Clears the totals but leaves notified, gnssErrorTime and lastDuration untouched.
     */
    public final void resetPosition() {
        this.lastPos = new GeoCoordinate(181.0d, 91.0d);
        this.stillCount = 0;
        this.updateCount = 0;
        this.lastTime = 0L;
        this.distance = 0;
    }

    /**
     * Reads the stored time only while gnssErrorTime is still -1; a missing value gives 0, which
     * passes the one-hour limit. A callback needs the config flag, naviType 1, no callback yet in
     * this navigation, and over 3600000 ms since the last one. The in-memory time is set here, and
     * the 10003 handler writes its own time to preferences.
     */
    public final void checkGnssError() {
        if (-1 == this.gnssErrorTime) {
            this.gnssErrorTime = ((Long) PrefUtil.get(PrefUtil.getContext(), "location_gnss_error_time", 0L)).longValue();
            Logger.d("GnssError", "getFromSp:" + this.gnssErrorTime);
            Logger.i("G_E", "lastTime:" + (this.gnssErrorTime / 1000));
        }
        boolean enableCallback = ConfigManager.getInstance().getBoolean("enable_gnss_error_callback");
        Logger.d("GnssError", "try,cc:" + enableCallback + ",nv:" + this.naviType + ",in:" + this.notified + ",dur:" + ((System.currentTimeMillis() - this.gnssErrorTime) / 1000) + "s");
        if (enableCallback && this.naviType == 1 && !this.notified && System.currentTimeMillis() - this.gnssErrorTime > 3600000) {
            this.notified = true;
            this.gnssErrorTime = System.currentTimeMillis();
            MessageSender.send(this.sceneHandler, 10003);
        }
    }

    /**
     * An exception ends the loop and is discarded, so strategies after the failing one in map
     * order are not reset.
     */
    public final void resetStrategies() {
        try {
            for (Map.Entry<String, SceneBase> entry : this.strategies.entrySet()) {
                entry.getValue().reset();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Later calls do nothing until shutdown, and exceptions are logged instead of thrown.
     */
    public void startup(Looper looper) {
        try {
            if (this.started) {
                return;
            }
            this.sceneHandler = new SceneHandler(looper);
            this.started = true;
            resetStrategies();
            Logger.d("txSceneProvider", "startup");
        } catch (Exception e) {
            Logger.error("txSceneProvider", "", e);
        }
    }

    /**
     * Pending sceneHandler messages are dropped, queued scenes and a pending 1001 included, while
     * callbackHandler and the listener stay as they are. currentScene goes away with the old
     * handler, so the next startup begins with no scene.
     */
    public void shutdown() {
        if (!this.started) {
            return;
        }
        this.started = false;
        if (this.sceneHandler != null) {
            this.sceneHandler.removeCallbacksAndMessages(null);
        }
        this.sceneHandler = null;
        resetStrategies();
        Logger.d("txSceneProvider", "shutdown");
    }

    /**
     * Deliveries still pending on the previous callbackHandler are dropped. A new handler is
     * created only when both a listener and a looper are given, and the current scene is then
     * replayed through message 10001; if either is null, no callbackHandler exists.
     */
    public void setSceneListener(TencentLocationSceneListener sceneListener, Looper looper) {
        this.sceneListener = sceneListener;
        if (this.callbackHandler != null) {
            this.callbackHandler.removeCallbacksAndMessages(null);
        }
        this.callbackHandler = null;
        if (sceneListener != null && looper != null) {
            this.callbackHandler = new CallbackHandler(looper);
            MessageSender.send(this.sceneHandler, 10001, 0, 0, null);
        }
        Logger.d("txSceneProvider", "setSceneListener");
    }

    /**
     * Synchronized. Null scenes, and scenes sent before startup or after shutdown, are dropped.
     */
    public synchronized void sendScene(TencentLocationScene locationScene) {
        try {
            if (this.started && locationScene != null) {
                MessageSender.send(this.sceneHandler, 10002, 0, 0, locationScene);
            }
        } catch (Exception e) {
            Logger.error("txSceneProvider", "", e);
        }
    }
}
