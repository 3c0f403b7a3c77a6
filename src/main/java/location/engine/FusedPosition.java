/*
 * Carries one fused fix. The constructor fixes the provider, coordinates, accuracy, speed,
 * bearing, time and extras, while acceleration, angularRate and coordinateType stay mutable and
 * are assigned after construction.
 */
package location.engine;

import android.os.Bundle;

/** A position out of the PDR fusion engine; provider tells its source ("gps..." or network). */
public class FusedPosition {
    public final String provider;
    public final double latitude, longitude, altitude;
    public final float accuracy, speed, bearing;
    public final long time;
    public final Bundle extra;
    /**
     * The constructor does not set these, so they read 0 until a caller writes them, and the
     * getters return the last value written.
     */
    public float acceleration, angularRate;
    public int coordinateType;

    public FusedPosition(String provider, double latitude, double longitude, double altitude, float accuracy, float speed, float bearing, long time, Bundle extra) {
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.accuracy = accuracy;
        this.speed = speed;
        this.bearing = bearing;
        this.time = time;
        // A null extras argument becomes an empty Bundle, and the field is final, so getExtra
        // never returns null.
        this.extra = extra == null ? new Bundle() : extra;
    }

    public String getProvider() {
        return provider;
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

    public float getAccuracy() {
        return accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public float getBearing() {
        return bearing;
    }

    public long getTime() {
        return time;
    }

    public Bundle getExtra() {
        // Returns the stored Bundle reference itself, so changes the caller makes to it show in
        // this position.
        return extra;
    }

    public float getAcceleration() {
        return acceleration;
    }

    public float getAngularRate() {
        return angularRate;
    }

    public int getCoordinateType() {
        return coordinateType;
    }
}
