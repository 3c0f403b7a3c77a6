/*
 * Lazily created process-wide singleton that keeps the last fix, a started flag and string
 * settings, and hands each activity result to the registered confidence listeners. The context
 * passed to getInstance is not used. Listeners sit in a copy-on-write list, so onActivity iterates
 * a snapshot and a listener may add or remove listeners during delivery.
 */
package location.engine;

import android.content.Context;
import android.location.Location;

import java.util.concurrent.CopyOnWriteArrayList;

/** Activity-recognition hub: keeps the last GNSS fix and hands each activity result to the confidence listeners. */
public class LocationSaver {
    public static volatile LocationSaver instance;
    public final CopyOnWriteArrayList<ConfidenceListener> listeners = new CopyOnWriteArrayList<>();
    public volatile Location lastLocation;

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to other
     * threads.
     */
    public static LocationSaver getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationSaver.class) {
                if (instance == null) instance = new LocationSaver();
            }
        }
        return instance;
    }

    public void addListener(ConfidenceListener l) {
        // addIfAbsent keeps a listener from being registered, and so notified, twice.
        listeners.addIfAbsent(l);
    }

    public void removeListener(ConfidenceListener l) {
        listeners.remove(l);
    }

    public void save(Location location) {
        lastLocation = location;
    }

    /** A new activity result. */
    public void onActivity(ArResult s) {
        // Each listener receives all four callbacks in this order before the next listener gets
        // any; an exception from one listener stops delivery to the rest.
        for (ConfidenceListener l : listeners) {
            l.onActivityUpdate(s);
            l.setMotionState(s);
            l.onArUpdate(s);
            l.onArResult(s);
        }
    }

    public final java.util.HashMap<String, String> config = new java.util.HashMap<>();
    public volatile boolean started;

    public static String getVersion() {
        return "1.0";
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Always returns 0 after setting the flag.
     */
    public int start() {
        started = true;
        return 0;
    }

    public void stop() {
        started = false;
    }

    /** Detector settings ("set_ar_detect_cycle", ...); false for a null key or value. */
    public synchronized boolean setConfig(String key, String value) {
        if (key == null || value == null) return false;
        config.put(key, value);
        return true;
    }
}
