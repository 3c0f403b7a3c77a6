package location.engine;

import android.location.Location;
import android.os.SystemClock;

/**
 * Wi-Fi-assisted GPS lock: when GPS fixes stop while the device keeps still and sees the same access
 * points as at the last fix, that fix stays the position (getLocation); otherwise there is none.
 */
public class WlanLock {
    /** GPS counts as lost after GPS_LOST_MS; the Wi-Fi scene matches at MIN_SIMILARITY; AR says moving at MOVING_CONFIDENCE. */
    public static final long GPS_LOST_MS = 2000;
    public static final double MIN_SIMILARITY = 0.5, MOVING_CONFIDENCE = 0.6;
    public static final int SUB_TYPE_STILL = 0;
    public static volatile WifiSnapshot connectedWifi;

    public final WlanLockCallback callback;
    public Location lastGps;
    public long lastGpsElapsed;
    public WifiSnapshot gpsWifi;
    public ArResult motionState;
    public volatile Location locked;

    public WlanLock(WlanLockCallback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.startTimer();
    }

    public void stop() {
        callback.stopTimer();
        lastGps = null;
        gpsWifi = null;
        locked = null;
    }

    public Location getLocation() {
        return locked;
    }

    public void setMotionState(ArResult ms) {
        motionState = ms;
    }

    public void onGpsChanged(Location location) {
        lastGps = location;
        lastGpsElapsed = SystemClock.elapsedRealtime();
        gpsWifi = callback.getWifiSnapshot();
        locked = null;
    }

    public void onTimer() {
        if (lastGps == null || SystemClock.elapsedRealtime() - lastGpsElapsed < GPS_LOST_MS) return;
        WlanArResult now = callback.refreshWlanAndAr();
        boolean moving = now.subType != SUB_TYPE_STILL && now.subConfidence >= MOVING_CONFIDENCE;
        WifiSnapshot seen = now.wifiSnapshot;
        WifiSnapshot c = connectedWifi;
        if (seen != null && c != null) seen.bssids.addAll(c.bssids);
        locked = !moving && gpsWifi != null && gpsWifi.similarity(seen) >= MIN_SIMILARITY ? new Location(lastGps) : null;
    }

    /** Network events: type 1 with the connected Wi-Fi, -1 no network. */
    public static void onNetworkEvent(int type, WifiSnapshot snapshot) {
        if (type == 1) connectedWifi = snapshot;
        else if (type == -1) connectedWifi = null;
    }
}
