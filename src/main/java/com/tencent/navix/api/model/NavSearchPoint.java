package com.tencent.navix.api.model;

/**
 * A point to plan a route through: destination or waypoint.
 */
public class NavSearchPoint {
    private final double latitude;
    private final double longitude;

    public NavSearchPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
