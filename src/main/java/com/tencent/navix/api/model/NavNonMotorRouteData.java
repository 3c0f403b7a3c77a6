/*
 * Wraps one NavNonMotorRoute; its getter returns that route unchanged.
 */
package com.tencent.navix.api.model;

/**
 * Navigation data of one non-motor route.
 */
public class NavNonMotorRouteData {
    private final NavNonMotorRoute route;

    public NavNonMotorRouteData(NavNonMotorRoute route) {
        this.route = route;
    }

    public NavNonMotorRoute getMonMotorRoute() {
        return route;
    }
}
