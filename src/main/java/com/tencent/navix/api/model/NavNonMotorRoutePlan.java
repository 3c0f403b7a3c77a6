package com.tencent.navix.api.model;

/**
 * A riding or walking route plan.
 */
public class NavNonMotorRoutePlan extends NavRoutePlan<NavNonMotorRoute> {
    private final NavRouteReqParam.TravelMode travelMode;

    public NavNonMotorRoutePlan(NavRouteReqParam.TravelMode travelMode) {
        this.travelMode = travelMode;
    }
}
