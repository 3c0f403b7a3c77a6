/*
 * Process-wide store of the most recent object for each integer kind, reached through a lazily
 * created singleton. dispatch and post both overwrite the entry for a kind.
 */
package location.engine;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/** Keeps the latest GNSS-side data per kind (3 measurements, 5/7 status, 6 AR, 8 fix) and the current network. */
public class GnssDataDispatcher {
    public static volatile GnssDataDispatcher instance;
    public final ConcurrentHashMap<Integer, Object> latest = new ConcurrentHashMap<>();
    /**
     * Starts as a placeholder holding -1 and an empty string until a caller replaces it.
     */
    public volatile NetworkInfo network = new NetworkInfo(-1, "");

    public static GnssDataDispatcher getInstance(Context context) {
        // Double-checked locking. The volatile field lets the unlocked check see a fully built
        // object, and the lock lets only one instance be created.
        if (instance == null) {
            synchronized (GnssDataDispatcher.class) {
                if (instance == null) instance = new GnssDataDispatcher();
            }
        }
        return instance;
    }

    public void dispatch(int kind, Object data) {
        // Null data is ignored, so it never clears the previous value of a kind.
        if (data != null) latest.put(kind, data);
    }

    public void post(int kind, Object data) {
        dispatch(kind, data);
    }

    public NetworkInfo getNetwork() {
        return network;
    }
}
