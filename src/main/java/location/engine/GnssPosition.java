/*
 * Immutable record of the fix that a shadow-matching result belongs to. The constructor sets all
 * six values, and the getters return them unchanged.
 */
package location.engine;

/** The GNSS fix a shadow-matching (3DMA) result was computed for. */
public class GnssPosition {
    public final double latitude, longitude, altitude, speed, bearing;
    /**
     * Stored in whatever time base the caller supplies, with no conversion.
     */
    public final long time;

    public GnssPosition(double latitude, double longitude, double altitude, double speed, double bearing, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public double getBearing() {
        return bearing;
    }

    public long getTime() {
        return time;
    }
}
