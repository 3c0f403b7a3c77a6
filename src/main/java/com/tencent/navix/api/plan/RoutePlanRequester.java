/*
 * Immutable route request made of a start, an end and ordered waypoints, passed together with a
 * callback to searchRoute.
 */
package com.tencent.navix.api.plan;

import com.tencent.navix.api.model.NavSearchPoint;

import java.util.List;

/**
 * A route request: start, end and waypoints in order.
 */
public class RoutePlanRequester {
    private final NavSearchPoint start;
    private final NavSearchPoint end;
    private final List<NavSearchPoint> wayPoints;

    public RoutePlanRequester(NavSearchPoint start, NavSearchPoint end, List<NavSearchPoint> wayPoints) {
        this.start = start;
        this.end = end;
        this.wayPoints = wayPoints;
    }

    public NavSearchPoint getStart() { return start; }
    public NavSearchPoint getEnd() { return end; }
    /**
     * The list is held as given, so it is whatever the caller passed in.
     */
    public List<NavSearchPoint> getWayPoints() { return wayPoints; }

    /**
     * The builder sets only start and end; waypoints come only through the constructor.
     */
    public interface Builder {
        Builder start(NavSearchPoint start);

        Builder end(NavSearchPoint end);

        RoutePlanRequester build();
    }
}
