package com.tencent.navix.core;

import com.tencent.navix.api.model.NavDriveDataInfoEx;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavPoi;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.model.NavWaypoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.BaseNavigatorObserver;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DriveNavigatorImpl extends NavigatorX<NavigatorDrive, NavDriveRoute, NavDriveRoutePlan, NavDriveDataInfoEx>
        implements NavigatorDrive {

    public DriveNavigatorImpl() {
        super(NavRouteReqParam.TravelMode.TravelModeDriving);
    }

    @Override
    protected NavDriveRoute newRoute(String id, List<LatLng> points, NavPoi start, NavPoi end, int distance,
            int time, List<NavSearchPoint> wayPoints) {
        List<NavWaypoint> waypoints = new ArrayList<>();
        for (NavSearchPoint p : wayPoints) waypoints.add(new NavWaypoint(p));
        return new NavDriveRoute(id, points, start, end, distance, time, waypoints);
    }

    @Override
    protected NavDriveRoutePlan newPlan() {
        return new NavDriveRoutePlan();
    }

    @Override
    protected NavDriveDataInfoEx newDataInfo(int speedKmh, int remainingDistance, int remainingTime) {
        return new NavDriveDataInfoEx(speedKmh, remainingDistance, remainingTime, routes, mainRoute.getRouteId());
    }

    @Override
    protected void notifyPlanned(NavDriveRoutePlan plan) {
        getObservers().notifyObservers(BaseNavigatorObserver.class, o -> {
            if (o instanceof SimpleNavigatorDriveObserver) {
                ((SimpleNavigatorDriveObserver) o).onRouteRequestDidSucceed(plan);
            }
        });
    }
}
