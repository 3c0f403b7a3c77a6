/*
 * Drive observer that adds a callback for a successful route request.
 */
package com.tencent.navix.api.observer;

import com.tencent.navix.api.model.NavDriveRoutePlan;

/**
 * Observer of a drive navigator.
 */
public class SimpleNavigatorDriveObserver extends BaseNavigatorObserver {
    /**
     * Receives the plan that was found; does nothing unless overridden.
     */
    public void onRouteRequestDidSucceed(NavDriveRoutePlan plan) {
    }
}
