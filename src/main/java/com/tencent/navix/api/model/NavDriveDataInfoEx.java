/*
 * A drive update that also carries the routes being navigated and the id of the main route. Its
 * constructor writes the inherited remaining distance and time fields directly.
 */
package com.tencent.navix.api.model;

import java.util.List;

/**
 * Drive navigation data with the routes being navigated.
 */
public class NavDriveDataInfoEx extends NavDriveDataInfo {
    private final List<NavDriveRoute> routeList;
    private final String mainRouteId;

    public NavDriveDataInfoEx(int speedKMH, int remainingDistance, int remainingTime, List<NavDriveRoute> routeList,
            String mainRouteId) {
        // Passes false and null, so on this type isOverSpeed is false and the zone info is null.
        super(speedKMH, false, null);
        this.remainingDistance = remainingDistance;
        this.remainingTime = remainingTime;
        this.routeList = routeList;
        this.mainRouteId = mainRouteId;
    }

    public List<NavDriveRoute> getRouteList() {
        return routeList;
    }

    public String getMainRouteId() {
        return mainRouteId;
    }

    public NavDriveRoute getMainRoute() {
        // Linear search by id that returns the first match, or null when no route id equals
        // mainRouteId.
        for (NavDriveRoute r : routeList) if (r.getRouteId().equals(mainRouteId)) return r;
        return null;
    }
}
