/*
 * Keeps the latest latitude, longitude and accuracy for each source id, plus the newest GnssStatus
 * and activity result. dispatchLocation stores a GNSS fix under the GPS source's ordinal.
 * setTarget and getTargets share the instance lock, and getTargets returns a copy, so callers can
 * iterate while new targets arrive.
 */
package location.engine;

import android.location.GnssStatus;
import android.location.Location;

import java.util.HashMap;

/** The latest position of each location source (by source id), which shadow matching sends as its targets. */
public class LocationDispatcher {
    public static class Target {
        public final double latitude, longitude, accuracy;

        public Target(double latitude, double longitude, double accuracy) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
        }
    }

    public static final LocationDispatcher INSTANCE = new LocationDispatcher();
    public final HashMap<Integer, Target> targets = new HashMap<>();

    public static LocationDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * A later target for the same source replaces the earlier one.
     */
    public synchronized void setTarget(int source, double lat, double lng, double accuracy) {
        targets.put(source, new Target(lat, lng, accuracy));
    }

    public volatile GnssStatus gnssStatus;
    public volatile ArResult activity;

    /** A GNSS fix becomes the GPS target (source 1). */
    public void dispatchLocation(Location location) {
        // The key is GPS's ordinal in LocationSource, 1 because NONE comes first; reordering that
        // enum changes the key.
        setTarget(LocationResult.LocationSource.GPS.ordinal(), location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    public void dispatchGnssStatus(GnssStatus status) {
        gnssStatus = status;
    }

    public void onArUpdate(ArResult s) {
        activity = s;
    }

    /**
     * The map is copied, but the Target objects are shared; they are immutable.
     */
    public synchronized HashMap<Integer, Target> getTargets() {
        return new HashMap<>(targets);
    }
}
