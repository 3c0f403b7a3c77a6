package location.engine;

import android.location.Location;

/** A fix as the engine keeps it, with the elapsed time (ms) of its arrival. */
public class LocationSample {
    public final Location location;
    public final long arrivalElapsedMs = android.os.SystemClock.elapsedRealtime();

    public LocationSample(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getSpeed() {
        return location.getSpeed();
    }

    @Override
    public String toString() {
        return location.getLatitude() + "," + location.getLongitude() + "," + location.getTime();
    }
}
