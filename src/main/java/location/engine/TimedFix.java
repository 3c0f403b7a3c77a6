/*
 * A mutable position record: latitude, longitude, accuracy and time plus motion, source, mode,
 * quality, indoor fields and an extras Bundle. applyLocation overwrites the core fields from an
 * Android Location. Builder copies an existing fix field by field and then adjusts provider,
 * source, mode and motion rates.
 */
package location.engine;

import android.location.Location;
import android.os.Bundle;

/** A position fix with its accuracy (m) and time (ms). */
public class TimedFix {
    /**
     * One shared instance with public mutable fields. Writing to it changes it for every holder.
     */
    public static final TimedFix EMPTY = new TimedFix(0, 0, 0, 0);
    public double latitude;
    public double longitude;
    public float accuracy;
    public long time;
    public float bearing, speed, angularRate, acceleration;
    /**
     * Both start as "network" until changed through Builder.
     */
    public String provider = "network", source = "network";
    public int mode;
    /** The fix's quality score as its source rates it (0 unknown). */
    public int quality;
    public Bundle extra = new Bundle();
    public String indoorBuildingId, indoorBuildingFloor;
    public int indoorLocationType, indoorBuildingElevation, indoorLocationSrcType;

    public TimedFix(double latitude, double longitude, float accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public String getSource() {
        return source;
    }

    public Bundle getExtra() {
        return extra;
    }

    public String getIndoorBuildingId() {
        return indoorBuildingId;
    }

    public String getIndoorBuildingFloor() {
        return indoorBuildingFloor;
    }

    public int getIndoorLocationType() {
        return indoorLocationType;
    }

    public int getIndoorBuildingElevation() {
        return indoorBuildingElevation;
    }

    public int getIndoorLocationSrcType() {
        return indoorLocationSrcType;
    }

    public void setIndoorInfo(String buildingId, String floor, int type, int elevation, int srcType) {
        indoorBuildingId = buildingId;
        indoorBuildingFloor = floor;
        indoorLocationType = type;
        indoorBuildingElevation = elevation;
        indoorLocationSrcType = srcType;
    }

    /** Takes position, accuracy, bearing, speed and time from the location. */
    public void applyLocation(Location l) {
        // Provider, source, mode, quality, extras and indoor fields are left as they were.
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        accuracy = l.getAccuracy();
        bearing = l.getBearing();
        speed = l.getSpeed();
        time = l.getTime();
    }

    public static class Builder {
        /**
         * Starts as an all-zero fix, so calling build without from gives zeros with the "network"
         * defaults.
         */
        public TimedFix fix = new TimedFix(0, 0, 0, 0);

        public Builder from(TimedFix f) {
            // Replaces the current fix outright, so setters called before from are lost and must
            // come after it.
            fix = new TimedFix(f.latitude, f.longitude, f.accuracy, f.time);
            fix.bearing = f.bearing;
            fix.speed = f.speed;
            fix.angularRate = f.angularRate;
            fix.acceleration = f.acceleration;
            fix.provider = f.provider;
            fix.source = f.source;
            fix.mode = f.mode;
            // The copy gets its own Bundle, so putting or removing keys on it leaves the source's
            // mapping untouched.
            fix.extra = new Bundle(f.extra);
            fix.setIndoorInfo(f.indoorBuildingId, f.indoorBuildingFloor, f.indoorLocationType, f.indoorBuildingElevation, f.indoorLocationSrcType);
            return this;
        }

        public Builder setProvider(String provider) {
            fix.provider = provider;
            return this;
        }

        public Builder setSource(String source) {
            fix.source = source;
            return this;
        }

        public Builder setAngularRate(float rate) {
            fix.angularRate = rate;
            return this;
        }

        public Builder setAcceleration(float acceleration) {
            fix.acceleration = acceleration;
            return this;
        }

        public Builder setMode(int mode) {
            fix.mode = mode;
            return this;
        }

        /**
         * Returns the Builder's own instance, so setters called after build still change the
         * returned fix.
         */
        public TimedFix build() {
            return fix;
        }
    }

    public int getQuality() {
        return quality;
    }
}
