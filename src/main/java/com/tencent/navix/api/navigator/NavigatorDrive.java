/*
 * Drive navigator: adds drive route search, the latest drive data together with its routes, and
 * binding of view layers typed to NavigatorDrive.
 */
package com.tencent.navix.api.navigator;

import com.tencent.navix.api.Navigator;
import com.tencent.navix.api.layer.NavigatorLayer;
import com.tencent.navix.api.model.NavDriveDataInfoEx;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.plan.RoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;

/**
 * Drive navigator.
 */
public interface NavigatorDrive extends Navigator {
    /**
     * Returns the extended data form, which includes the route list and the main route id.
     */
    NavDriveDataInfoEx getNavRouteDataInfo();

    void searchRoute(RoutePlanRequester requester, RoutePlanRequestCallback<NavDriveRoutePlan> callback);

    void bindView(NavigatorLayer<NavigatorDrive> view);

    void unbindView(NavigatorLayer<NavigatorDrive> view);
}
