/*
 * Riding version of the non-motor navigation view, bound to a NavigatorRide. Each time its
 * navigating state is set, it collects every route from the navigator's route data into one riding
 * route plan and shows it, in addition to the main-route drawing done by the parent class.
 */
package com.tencent.navix.core;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.navix.api.model.NavNonMotorDataInfo;
import com.tencent.navix.api.model.NavNonMotorRouteData;
import com.tencent.navix.api.model.NavNonMotorRoutePlan;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.navigator.NavigatorRide;
import com.tencent.navix.core.view.NavViewCallback;
import com.tencent.navix.internal.InternalRideNavigator;

import java.util.ArrayList;
import java.util.List;

public final class RideNavigatorView extends NonMotorNavigatorView<NavigatorRide>
        implements NavViewCallback
{

    public RideNavigatorView(Context context) {
        super(context);
        init();
    }

    public RideNavigatorView(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RideNavigatorView(
            Context context,
            AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public void setNavigating(boolean isNavi)  {
        super.setNavigating(isNavi);
        // Returns early and shows nothing when no navigator is bound, no route data exists or the
        // route list is null.
        InternalRideNavigator navigator = this.navigator;
        if (navigator == null) {
            return;
        }
        NavNonMotorDataInfo navRouteDataInfo = navigator.getNavRouteDataInfo();
        if (navRouteDataInfo == null) {
            return;
        }

        List<NavNonMotorRouteData> allRoutes = navRouteDataInfo.getRouteDataList();

        if (allRoutes == null) {
            return;
        }
        NavRoutePlan plan = new NavNonMotorRoutePlan(
                NavRouteReqParam.TravelMode.TravelModeRiding);
        // The start and end points come from the main route. Via points are set to an empty list.
        plan.setStartPoi(navRouteDataInfo.getMainRouteData().getMonMotorRoute().getStartPoint());
        plan.setEndPoi(navRouteDataInfo.getMainRouteData().getMonMotorRoute().getEndPoint());
        plan.setWayPoints(new ArrayList<>());
        // Holds each route's NavNonMotorRoute, in the order of the route data list. The same list
        // is given as both the routes and the route data of the plan.
        ArrayList allRoutesList = new ArrayList<>();
        for (NavNonMotorRouteData routeData : allRoutes) {
            allRoutesList.add(routeData.getMonMotorRoute());
        }
        plan.setRoutes(allRoutesList);
        plan.setRouteDatas(allRoutesList);

        // The plan is shown every time setNavigating runs, for example on each navigation start.
        showRoutePlan(plan);
    }
}
