package com.tencent.navix.api.plan;

import android.os.Bundle;

import com.tencent.navix.api.model.NavSearchPoint;

import java.util.List;

/**
 * A route request: start, end, waypoints in order and the caller's extras.
 */
public class RoutePlanRequester {
    private final NavSearchPoint start;
    private final NavSearchPoint end;
    private final List<NavSearchPoint> wayPoints;
    private final Bundle extras;

    public RoutePlanRequester(NavSearchPoint start, NavSearchPoint end, List<NavSearchPoint> wayPoints, Bundle extras) {
        this.start = start;
        this.end = end;
        this.wayPoints = wayPoints;
        this.extras = extras;
    }

    public NavSearchPoint getStart() { return start; }
    public NavSearchPoint getEnd() { return end; }
    public List<NavSearchPoint> getWayPoints() { return wayPoints; }
    public Bundle getExtras() { return extras; }

    public interface Builder {
        Builder start(NavSearchPoint start);

        Builder end(NavSearchPoint end);

        Builder wayPoints(List<NavSearchPoint> wayPoints);

        RoutePlanRequester build();
    }
}
