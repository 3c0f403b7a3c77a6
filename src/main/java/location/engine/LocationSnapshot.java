/*
 * Immutable fix values, plus two static slots for the latest fix in each frame; toString prints
 * six comma-separated values.
 */
package location.engine;

/** The last GNSS fix in the China map frame (gps02) and in WGS-84 (wgs84). */
public class LocationSnapshot {
    /**
     * Volatile, so a reader sees a newly assigned snapshot, whose fields are final, as a whole.
     */
    public static volatile LocationSnapshot gps02, wgs84;
    public final double latitude, longitude, altitude;
    public final float accuracy, bearing, speed;

    public LocationSnapshot(double latitude, double longitude, double altitude, float accuracy, float bearing, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.speed = speed;
    }

    @Override
    public String toString() {
        // The fields print in the same order as the constructor arguments.
        return latitude + "," + longitude + "," + altitude + "," + accuracy + "," + bearing + "," + speed;
    }
}
