/*
 * Holds a mutable position (latitude, longitude, accuracy and speed) in public double fields, with
 * copy and value constructors and a range check that rejects out-of-range coordinates, the exact
 * point 0,0 and negative accuracy.
 */
package location.engine;

public class GeoPoint {

    public double latitude;
    public double longitude;
    public double accuracy;
    public double speed;

    /**
     * Copies field by field through the getters, so other must not be null.
     */
    public GeoPoint(GeoPoint other) {
        this.latitude = other.getLatitude();
        this.longitude = other.getLongitude();
        this.accuracy = other.getAccuracy();
        this.speed = other.getSpeed();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * The limits are 91 and 181, not 90 and 180, so a latitude of 90.5 passes this check.
     */
    public boolean isValid() {
        if ((latitude > 91 || latitude < -91)) {
            return false;
        }
        // Only the pair with both values exactly zero is rejected; latitude 0 with longitude 10 is
        // still valid.
        if (latitude == 0 && longitude == 0) {
            return false;
        }
        if ((longitude > 181 || longitude < -181)) {
            return false;
        }
        return !(accuracy < 0);
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public GeoPoint(double latitude, double longitude) {
        // Accuracy and speed default to 0, which isValid accepts.
        this(latitude, longitude, 0, 0);
    }

    public GeoPoint(double latitude, double longitude, double accuracy, double speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.speed = speed;
    }
}
