package com.tencent.navix.api.plan;

import com.tencent.navix.api.model.NavDriveRoutePlan;

/**
 * Plans drive routes without navigating them.
 */
public interface DriveRoutePlanService {
    void searchRoute(RoutePlanRequester requester, RoutePlanRequestCallback<NavDriveRoutePlan> callback);
}
