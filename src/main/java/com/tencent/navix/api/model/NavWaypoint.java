package com.tencent.navix.api.model;

/**
 * A waypoint of a route, as it was requested.
 */
public class NavWaypoint {
    private final NavSearchPoint searchPoint;

    public NavWaypoint(NavSearchPoint searchPoint) {
        this.searchPoint = searchPoint;
    }

    public NavSearchPoint getSearchPoint() {
        return searchPoint;
    }
}
