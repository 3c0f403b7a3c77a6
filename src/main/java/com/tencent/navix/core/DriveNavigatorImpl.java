/*
 * Specializes the generic navigator for driving: routes carry their search points as waypoints,
 * plans and data info use the drive types, and a successful plan goes only to drive observers. An
 * enlarged-map manager is started and stopped along with navigation. For each bound view that is a
 * layer root, the manager also gets that view's listener as an observer on the main looper.
 * bindView registers the listener before the base class hands the view this navigator, and
 * unbindView unregisters it before the view is told it is unbound.
 */
package com.tencent.navix.core;

import android.os.Looper;

import com.tencent.navix.api.layer.NavigatorLayer;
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
import com.tencent.navix.core.enlarged.EnlargedMapManager;
import com.tencent.navix.core.view.NavigatorLayerRoot;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Drive navigator; the engine's enlarged (junction) maps go to the bound layer roots while navigating.
 */
public class DriveNavigatorImpl extends NavigatorX<NavigatorDrive, NavDriveRoute, NavDriveRoutePlan, NavDriveDataInfoEx>
        implements NavigatorDrive {
    /**
     * Built once with the default config and shared by every layer root bound to this navigator.
     */
    final EnlargedMapManager enlargedMap = new EnlargedMapManager(EnlargedMapManager.EnlargedMapConfig.newBuilder().build());

    public DriveNavigatorImpl() {
        super(NavRouteReqParam.TravelMode.TravelModeDriving);
    }

    @Override
    public void startNavigation(String routeId) {
        super.startNavigation(routeId);
        // The base returns without navigating when no routes are stored, so the manager is only
        // told of a start that actually happened.
        if (isNavigating()) enlargedMap.onDidStartNavigation();
    }

    @Override
    public void stopNavigation() {
        super.stopNavigation();
        // Unlike the start, this call is not guarded by isNavigating, so the manager hears every
        // stop call, including one made while idle.
        enlargedMap.onDidStopNavigation();
    }

    @Override
    public void bindView(NavigatorLayer<NavigatorDrive> view) {
        if (view instanceof NavigatorLayerRoot) {
            // Listener callbacks are delivered on the main looper, where Android views are
            // updated.
            enlargedMap.registerObserver(((NavigatorLayerRoot) view).getEnlargedMapListener(), Looper.getMainLooper());
        }
        super.bindView(view);
    }

    @Override
    public void unbindView(NavigatorLayer<NavigatorDrive> view) {
        // Mirrors bindView: only layer roots were registered, so only they are unregistered.
        if (view instanceof NavigatorLayerRoot) enlargedMap.unregisterObserver(((NavigatorLayerRoot) view).getEnlargedMapListener());
        super.unbindView(view);
    }

    @Override
    protected NavDriveRoute newRoute(String id, List<LatLng> points, NavPoi start, NavPoi end, int distance,
            int time, List<NavSearchPoint> wayPoints) {
        List<NavWaypoint> waypoints = new ArrayList<>();
        // Each search point is wrapped one to one in request order; an empty list gives a route
        // with no waypoints.
        for (NavSearchPoint p : wayPoints) waypoints.add(new NavWaypoint(p));
        return new NavDriveRoute(id, points, start, end, distance, time, waypoints);
    }

    @Override
    protected NavDriveRoutePlan newPlan() {
        return new NavDriveRoutePlan();
    }

    @Override
    protected NavDriveDataInfoEx newDataInfo(int speedKmh, int remainingDistance, int remainingTime) {
        // Reads the stored routes and main route, so mainRoute must be set; the base calls this
        // only after startNavigation has chosen one, or from location updates that return early
        // without a main route.
        return new NavDriveDataInfoEx(speedKmh, remainingDistance, remainingTime, routes, mainRoute.getRouteId());
    }

    @Override
    protected void notifyPlanned(NavDriveRoutePlan plan) {
        // Every base observer is visited, but only drive observers receive the plan; others are
        // skipped without error.
        getObservers().notifyObservers(BaseNavigatorObserver.class, o -> {
            if (o instanceof SimpleNavigatorDriveObserver) {
                ((SimpleNavigatorDriveObserver) o).onRouteRequestDidSucceed(plan);
            }
        });
    }
}
