package com.tencent.navix.core;

import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.plan.DriveRoutePlanService;
import com.tencent.navix.api.plan.RoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;

/**
 * Drive route planning on its own: plans as a drive navigator does, without keeping the route.
 */
public class DriveRoutePlanServiceImpl implements DriveRoutePlanService {
    private final DriveNavigatorImpl planner = new DriveNavigatorImpl();

    @Override
    public void searchRoute(RoutePlanRequester requester, RoutePlanRequestCallback<NavDriveRoutePlan> callback) {
        NavDriveRoutePlan plan = planner.plan(requester);
        callback.onResultCallback(plan, plan == null ? "start and end are required" : null);
    }
}
