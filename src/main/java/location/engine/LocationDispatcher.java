package location.engine;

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

    public synchronized void setTarget(int source, double lat, double lng, double accuracy) {
        targets.put(source, new Target(lat, lng, accuracy));
    }

    public synchronized HashMap<Integer, Target> getTargets() {
        return new HashMap<>(targets);
    }
}
