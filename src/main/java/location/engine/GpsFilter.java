package location.engine;

import android.location.Location;

/** Takes a GPS fix into the motion module's GPS state. */
public class GpsFilter {
    public static void onLocation(GpsState state, Location location) {
        state.set(location.getTime(), state.state, location.getLongitude(), location.getLatitude(), location.getSpeed(),
                location.getAccuracy(), location.getAltitude(), location.getBearing());
    }
}
