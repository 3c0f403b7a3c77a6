/*
 * A NavRoute that also keeps the list of waypoints it passes, stored exactly as it was given.
 */
package com.tencent.navix.api.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * A drive route with the waypoints it passes.
 */
public class NavDriveRoute extends NavRoute {
    private final List<NavWaypoint> waypoints;

    public NavDriveRoute(String routeId, List<LatLng> points, NavPoi start, NavPoi end, int distance, int time,
            List<NavWaypoint> waypoints) {
        super(routeId, points, start, end, distance, time);
        this.waypoints = waypoints;
    }

    public List<NavWaypoint> getWaypoints() {
        return waypoints;
    }
}
