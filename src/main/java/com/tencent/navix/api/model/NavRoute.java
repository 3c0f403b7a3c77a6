/*
 * Immutable route made of an id, ordered points, start and end POIs, length and time. The point
 * list is held as given, not copied.
 */
package com.tencent.navix.api.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * A planned route: id, points, start and end, length (m) and time (s).
 */
public class NavRoute {
    private final String routeId;
    /**
     * BaseNavigatorView draws these in order as a polyline and uses the first two to turn its
     * start marker.
     */
    private final List<LatLng> routePoints;
    private final NavPoi startPoint;
    private final NavPoi endPoint;
    private final int distance;
    private final int time;

    public NavRoute(String routeId, List<LatLng> routePoints, NavPoi startPoint, NavPoi endPoint, int distance, int time) {
        this.routeId = routeId;
        this.routePoints = routePoints;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.distance = distance;
        this.time = time;
    }

    public String getRouteId() { return routeId; }
    public List<LatLng> getRoutePoints() { return routePoints; }
    public NavPoi getStartPoint() { return startPoint; }
    public NavPoi getEndPoint() { return endPoint; }
    public int getDistance() { return distance; }
    public int getTime() { return time; }
}
