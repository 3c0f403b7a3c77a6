/*
 * Immutable position sample with heading, provider, accuracy, speed and time. NavRouteLocation
 * pairs two of these: the raw fix and its place on the route.
 */
package com.tencent.navix.api.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A position with heading (degrees), phone heading (-1 when absent), provider, accuracy (m), speed
 * (m/s) and time (ms).
 */
public class NavLocation {
    private final LatLng latLng;
    private final float direction;
    private final float phoneDirection;
    /**
     * Reuses NavGpsLocation's provider enum, so both types name their sources the same way.
     */
    private final NavGpsLocation.LocationProvider provider;
    private final float accuracy;
    private final float speed;
    private final long timestamp;

    public NavLocation(LatLng latLng, float direction, float phoneDirection,
            NavGpsLocation.LocationProvider provider, float accuracy, float speed, long timestamp) {
        // The LatLng is kept by reference, not copied.
        this.latLng = latLng;
        this.direction = direction;
        this.phoneDirection = phoneDirection;
        this.provider = provider;
        this.accuracy = accuracy;
        this.speed = speed;
        this.timestamp = timestamp;
    }

    public LatLng getLatLng() { return latLng; }
    public float getDirection() { return direction; }
    public float getPhoneDirection() { return phoneDirection; }
    public NavGpsLocation.LocationProvider getProvider() { return provider; }
    public float getAccuracy() { return accuracy; }
    public float getSpeed() { return speed; }
    public long getTimestamp() { return timestamp; }
}
