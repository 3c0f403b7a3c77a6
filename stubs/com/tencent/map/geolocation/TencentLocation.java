// Stand-in for the Tencent location SDK's location (com.tencent.map.geolocation): keeps what it is given.
package com.tencent.map.geolocation;

public class TencentLocation {
    /** The user's motion: sub type 1 still. */
    public static class Motion {
        public final int subType;

        public Motion(int subType) {
            this.subType = subType;
        }

        public int getSubType() {
            return subType;
        }
    }

    public final String provider;
    public final double latitude, longitude;
    public final float accuracy;
    /** Heading in degrees, NaN when unknown. */
    public final double direction;
    public final Motion motion;

    public TencentLocation(String provider, double latitude, double longitude, float accuracy, Motion motion) {
        this(provider, latitude, longitude, accuracy, motion, Double.NaN);
    }

    public TencentLocation(String provider, double latitude, double longitude, float accuracy, Motion motion, double direction) {
        this.direction = direction;
        this.provider = provider;
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.motion = motion;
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

    public double getDirection() {
        return direction;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public Motion getMotion() {
        return motion;
    }

    @Override
    public String toString() {
        return provider + "," + latitude + "," + longitude + "," + accuracy;
    }
}
