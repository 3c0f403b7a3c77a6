/*
 * Extends the base navigator with access to the non-motor route data and a route search. The
 * search returns its result plan through the supplied callback, which is typed to non-motor plans.
 */
package com.tencent.navix.internal;

import com.tencent.navix.api.Navigator;
import com.tencent.navix.api.model.NavNonMotorDataInfo;
import com.tencent.navix.api.model.NavNonMotorRoutePlan;
import com.tencent.navix.api.plan.RoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;

/**
 * Non-motor (ride or walk) navigator.
 */
public interface InternalRideNavigator extends Navigator {
    NavNonMotorDataInfo getNavRouteDataInfo();

    void searchRoute(RoutePlanRequester requester, RoutePlanRequestCallback<NavNonMotorRoutePlan> callback);
}
