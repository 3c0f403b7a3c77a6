package com.tencent.navix.api.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A mark on a non-motor route: the distance from the start (m) and where it lies.
 */
public class NavNonMotorMilestone {
    private final int distance;
    private final LatLng latlon;

    public NavNonMotorMilestone(int distance, LatLng latlon) {
        this.distance = distance;
        this.latlon = latlon;
    }

    public int getDistance() { return distance; }
    public LatLng getLatlon() { return latlon; }
}
