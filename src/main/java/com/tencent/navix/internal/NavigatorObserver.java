/*
 * Empty defaults for non-motor route events, so subclasses override only the ones they need. A
 * reroute success also reports the new total length.
 */
package com.tencent.navix.internal;

import com.tencent.navix.api.model.NavNonMotorRoutePlan;
import com.tencent.navix.api.observer.BaseNavigatorObserver;

/**
 * Observer of a non-motor navigator.
 */
public class NavigatorObserver extends BaseNavigatorObserver {
    public void onRouteRequestDidSucceed(NavNonMotorRoutePlan plan) {
    }

    public void onRerouteDidSucceed(int totalLength, NavNonMotorRoutePlan plan) {
    }
}
