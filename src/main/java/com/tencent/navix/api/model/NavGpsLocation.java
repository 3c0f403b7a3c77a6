/*
 * Input fix for the navigator, as handed to Simulator.updateExternalLocation. Position is fixed at
 * construction, and speed is set through a chaining setter.
 */
package com.tencent.navix.api.model;

/**
 * A GPS fix as the navigator takes it: degrees, heading (degrees), speed (m/s), accuracy (m), time (ms).
 */
public class NavGpsLocation {
    public enum LocationProvider {
        GPS, NETWORK, LOW_CONF, NETWORK_DR, GPS_DR
    }

    private final double latitude;
    private final double longitude;
    private float direction;
    private float speed;
    private float accuracy;
    private long time;
    private LocationProvider provider = LocationProvider.GPS;

    /**
     * Only speed has a setter here, so direction, accuracy and time keep their default of 0.
     */
    public NavGpsLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public NavGpsLocation setSpeed(float speed) { this.speed = speed; return this; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getDirection() { return direction; }
    public float getSpeed() { return speed; }
    public float getAccuracy() { return accuracy; }
    public long getTime() { return time; }
    public LocationProvider getProvider() { return provider; }
}
