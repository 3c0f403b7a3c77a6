/*
 * Ride or walk update: speed in km/h, remaining distance and time set on the inherited fields, the
 * data of each route, and the data of the main route.
 */
package com.tencent.navix.api.model;

import java.util.Collections;
import java.util.List;

/**
 * Ride/walk navigation data.
 */
public class NavNonMotorDataInfo extends NavRouteDataInfo {
    private final int speedKMH;
    private final List<NavNonMotorRouteData> routeDataList;
    private final NavNonMotorRouteData mainRouteData;

    public NavNonMotorDataInfo(int speedKMH) {
        // Speed-only form: remaining distance and time are 0, the route list is an empty immutable
        // list, and there is no main route data.
        this(speedKMH, 0, 0, Collections.emptyList(), null);
    }

    public NavNonMotorDataInfo(int speedKMH, int remainingDistance, int remainingTime,
            List<NavNonMotorRouteData> routeDataList, NavNonMotorRouteData mainRouteData) {
        this.speedKMH = speedKMH;
        this.remainingDistance = remainingDistance;
        this.remainingTime = remainingTime;
        this.routeDataList = routeDataList;
        // The main route data is held as passed, not looked up in routeDataList.
        this.mainRouteData = mainRouteData;
    }

    public int getSpeedKMH() {
        return speedKMH;
    }

    public List<NavNonMotorRouteData> getRouteDataList() {
        return routeDataList;
    }

    public NavNonMotorRouteData getMainRouteData() {
        return mainRouteData;
    }
}
