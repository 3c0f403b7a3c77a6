/*
 * Copies a platform Location's position, accuracy, speed, bearing and time into final fields when
 * built, and serialises them as JSON with short keys.
 */
package location.engine;

import android.location.Location;

import org.json.JSONObject;

/** A fix as the data bus carries it. */
public class LocationBean {
    public final double latitude, longitude, altitude, accuracy, speed, bearing;
    public final long time;

    /**
     * Values are read once here, so later changes to the Location do not reach the bean.
     */
    public LocationBean(Location l) {
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        altitude = l.getAltitude();
        accuracy = l.getAccuracy();
        speed = l.getSpeed();
        bearing = l.getBearing();
        time = l.getTime();
    }

    /**
     * org.json rejects NaN or infinite doubles in put, and that exception reaches the caller.
     */
    public JSONObject toJson() throws Exception {
        return new JSONObject().put("lat", latitude).put("lng", longitude).put("alt", altitude).put("acc", accuracy)
                .put("speed", speed).put("bearing", bearing).put("time", time);
    }
}
