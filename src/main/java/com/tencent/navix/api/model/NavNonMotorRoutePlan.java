package com.tencent.navix.api.model;

/**
 * A riding or walking route plan.
 */
public class NavNonMotorRoutePlan extends NavRoutePlan<NavNonMotorRoute> {
    public NavNonMotorRoutePlan(NavRouteReqParam.TravelMode travelMode) {
    }
}
