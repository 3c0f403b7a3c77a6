/*
 * A NavRoute for riding or walking that also keeps its milestones, each a distance from the start
 * and a position. The milestone list is held as given.
 */
package com.tencent.navix.api.model;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * A riding or walking route with its milestones.
 */
public class NavNonMotorRoute extends NavRoute {
    private final List<NavNonMotorMilestone> milestones;

    public NavNonMotorRoute(String routeId, List<LatLng> points, NavPoi start, NavPoi end, int distance, int time,
            List<NavNonMotorMilestone> milestones) {
        super(routeId, points, start, end, distance, time);
        this.milestones = milestones;
    }

    public List<NavNonMotorMilestone> getMilestones() {
        return milestones;
    }
}
