/*
 * Subclasses supply the route, plan and data-info types of their mode and the plan notification;
 * this class does the rest. Planning, route choice and location matching share routes, mainRoute
 * and the navigating flag. searchRoute fills routes, startNavigation picks the main route and sets
 * the flag, and updateExternalLocation reads both and may call stopNavigation. Simulated and
 * device locations both enter through updateExternalLocation, so they are matched alike. plan
 * alone computes a plan without changing any state.
 */
package com.tencent.navix.core;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.navix.api.Navigator;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.layer.NavigatorLayer;
import com.tencent.navix.api.model.NavGpsLocation;
import com.tencent.navix.api.model.NavLocation;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavPoi;
import com.tencent.navix.api.model.NavRoute;
import com.tencent.navix.api.model.NavRouteDataInfo;
import com.tencent.navix.api.model.NavRouteLocation;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.observer.BaseNavigatorObserver;
import com.tencent.navix.api.plan.RoutePlanRequestCallback;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.navix.api.simulate.Simulator;
import com.tencent.navix.core.jni.NavigatorJNI;
import com.tencent.navix.core.location.DayNightObserver;
import com.tencent.navix.core.location.LocationController;
import com.tencent.navix.core.simulator.SimulatorImpl;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A navigator of one travel mode: the engine plans a route through start, waypoints and end; after
 * startNavigation each fix is matched to the main route (nearest segment; off the route beyond
 * 50 m) and reported as location info and as data info (speed, what remains); navigation stops
 * by itself within 15 m of the end. While navigating, device fixes are matched the same way and
 * give the engine the phone heading and the observers day or night; with the simulator enabled, a
 * started navigation is also fed the route's points in turn, at the travel mode's speed.
 */
public abstract class NavigatorX<N extends Navigator, R extends NavRoute, P extends NavRoutePlan<R>,
        D extends NavRouteDataInfo> extends NavigatorCore implements Navigator {
    /**
     * Distance from the location to its snapped point beyond which the match is reported invalid.
     */
    static final double OFF_ROUTE_METRES = 50;
    /**
     * Remaining route length at or below which a valid match stops navigation.
     */
    static final double ARRIVAL_METRES = 15;
    private static final LocationApi.Config DAY_NIGHT_FIXES = LocationApi.Config.newBuilder().build();
    final NavigatorJNI jni = new NavigatorJNI();
    /**
     * Besides its own day-night work, it passes each device location it receives into route
     * matching, just like a simulated one.
     */
    private final DayNightObserver dayNight = new DayNightObserver(this, jni, 0) {
        @Override
        public void onGeoLocationChanged(TencentGeoLocation geoLocation) {
            super.onGeoLocationChanged(geoLocation);
            TencentLocation fix = geoLocation.getLocation();
            updateExternalLocation(new NavGpsLocation(fix.getLatitude(), fix.getLongitude()));
        }
    };
    private final SimulatorImpl simulator = new SimulatorImpl(this);
    /**
     * Simulation steps run on the main looper; each step checks navigating first, so a step still
     * queued after a stop does nothing.
     */
    private final Handler simulation = new Handler(Looper.getMainLooper());
    private final NavRouteReqParam.TravelMode travelMode;
    /**
     * Empty until a successful searchRoute, so startNavigation does nothing before one.
     */
    protected List<R> routes = Collections.emptyList();
    protected R mainRoute;
    /**
     * Read before any work by updateExternalLocation and simulate; volatile makes each write
     * visible to other threads.
     */
    private volatile boolean navigating;
    private D dataInfo;

    protected NavigatorX(NavRouteReqParam.TravelMode travelMode) {
        this.travelMode = travelMode;
    }

    protected abstract R newRoute(String id, List<LatLng> points, NavPoi start, NavPoi end, int distance,
            int time, List<NavSearchPoint> wayPoints);

    protected abstract P newPlan();

    protected abstract D newDataInfo(int speedKmh, int remainingDistance, int remainingTime);

    /** Tells the observers of this mode about a new plan. */
    protected abstract void notifyPlanned(P plan);

    /** The plan through the requester's points; null without start or end. */
    public P plan(RoutePlanRequester requester) {
        // Both ends are required; missing waypoints are treated as none.
        if (requester.getStart() == null || requester.getEnd() == null) return null;
        List<NavSearchPoint> wayPoints = requester.getWayPoints() == null
                ? new ArrayList<>() : requester.getWayPoints();
        List<double[]> through = new ArrayList<>();
        through.add(latLng(requester.getStart()));
        for (NavSearchPoint p : wayPoints) through.add(latLng(p));
        through.add(latLng(requester.getEnd()));
        // Speed is converted from km/h to m/s, for example 36 km/h gives 10 m/s.
        NavigatorJNI.Route computed = jni.planRoute(through, travelMode.speedKmh / 3.6);
        List<LatLng> points = new ArrayList<>();
        // Each engine point is a latitude, longitude pair.
        for (double[] p : computed.points) points.add(new LatLng(p[0], p[1]));
        NavPoi start = new NavPoi(requester.getStart().getLatitude(), requester.getStart().getLongitude());
        NavPoi end = new NavPoi(requester.getEnd().getLatitude(), requester.getEnd().getLongitude());
        // The engine's distance and time are doubles and are rounded here, for example 1234.5
        // becomes 1235.
        R route = newRoute(computed.id, points, start, end, (int) Math.round(computed.distance),
                (int) Math.round(computed.time), wayPoints);
        P plan = newPlan();
        plan.setStartPoi(start);
        plan.setEndPoi(end);
        plan.setWayPoints(wayPoints);
        // The plan holds a single route, in a mutable list.
        plan.setRoutes(new ArrayList<>(Collections.singletonList(route)));
        return plan;
    }

    private static double[] latLng(NavSearchPoint p) {
        return new double[]{p.getLatitude(), p.getLongitude()};
    }

    /** The plan also becomes this navigator's routes; observers hear of it after the callback. */
    public void searchRoute(RoutePlanRequester requester, RoutePlanRequestCallback<P> callback) {
        P plan = plan(requester);
        if (plan == null) {
            callback.onResultCallback(null, "start and end are required");
            return;
        }
        // Only a successful plan replaces the stored routes; a failed request leaves the previous
        // ones in place.
        routes = plan.getRoutes();
        mainRoute = routes.get(0);
        // The caller's callback runs before the observers hear of the plan.
        callback.onResultCallback(plan, null);
        notifyPlanned(plan);
    }

    @Override
    public void startNavigation(String routeId) {
        if (routes.isEmpty()) return;
        mainRoute = routes.get(0);
        // Falls back to the first route when no id matches; with duplicate ids, the last match
        // wins.
        for (R r : routes) if (r.getRouteId().equals(routeId)) mainRoute = r;
        // The first data info reports the whole route's distance and time at speed 0.
        dataInfo = newDataInfo(0, mainRoute.getDistance(), mainRoute.getTime());
        navigating = true;
        NavigatorContext context = NavigatorContext.share();
        // NavigatorContext.init must have run first, because this reads the config's device id.
        LocationController.getInstance().init(context.getApplicationContext(), context.getConfig().getDeviceId())
                .registerObserver(dayNight, DAY_NIGHT_FIXES);
        getObservers().notifyObservers(BaseNavigatorObserver.class, BaseNavigatorObserver::onDidStartNavigation);
        // Drops steps left from an earlier simulation, so two simulation chains never feed
        // locations at once.
        simulation.removeCallbacksAndMessages(null);
        if (simulator.isEnabled()) simulate(mainRoute, 0);
    }

    /** While navigating with the simulator on: a fix at point i, then the next after the time to it. */
    private void simulate(R route, int i) {
        // Each step checks again, so stopping navigation or disabling the simulator ends the chain
        // at the next step.
        if (!navigating || !simulator.isEnabled()) return;
        List<LatLng> points = route.getRoutePoints();
        LatLng at = points.get(i);
        float speed = travelMode.speedKmh / 3.6f;
        updateExternalLocation(new NavGpsLocation(at.latitude, at.longitude).setSpeed(speed));
        if (i + 1 < points.size()) {
            // The delay in ms is the segment length over the speed: 50 m at 10 m/s gives 5000 ms.
            // The lambda keeps the route it started with, even if the main route changes later.
            simulation.postDelayed(() -> simulate(route, i + 1), Math.round(metres(at, points.get(i + 1)) * 1000 / speed));
        }
    }

    @Override
    public void stopNavigation() {
        // Repeated stops do nothing, so observers hear one stop per start.
        if (!navigating) return;
        navigating = false;
        LocationController.getInstance().unregisterObserver(dayNight, DAY_NIGHT_FIXES);
        getObservers().notifyObservers(BaseNavigatorObserver.class, BaseNavigatorObserver::onDidStopNavigation);
    }

    @Override
    public boolean isNavigating() {
        return navigating;
    }

    public D getNavRouteDataInfo() {
        return dataInfo;
    }

    @Override
    public Simulator getSimulator() {
        return simulator;
    }

    @SuppressWarnings("unchecked")
    public void bindView(NavigatorLayer<N> view) {
        // Unchecked cast: a subclass must also implement N for the view to receive a usable
        // navigator.
        view.onViewBound((N) this);
    }

    public void unbindView(NavigatorLayer<N> view) {
        view.onViewUnBound();
    }

    /** A fix from outside (device or simulator); ignored while not navigating. */
    public void updateExternalLocation(NavGpsLocation fix) {
        // Read once into a local, so a concurrent route change cannot switch routes partway
        // through this calculation.
        R route = mainRoute;
        if (!navigating || route == null) return;
        List<LatLng> points = route.getRoutePoints();
        LatLng at = new LatLng(fix.getLatitude(), fix.getLongitude());
        int index = 0;
        LatLng onRoute = points.get(0);
        double best = Double.MAX_VALUE;
        // Finds the segment whose nearest point is closest to the location; on a tie, the earlier
        // segment is kept. A one-point route skips the loop, so best stays at MAX_VALUE and the
        // match is invalid.
        for (int i = 0; i + 1 < points.size(); i++) {
            LatLng p = project(at, points.get(i), points.get(i + 1));
            double d = metres(at, p);
            if (d < best) {
                best = d;
                index = i;
                onRoute = p;
            }
        }
        double remaining = 0;
        // The remaining length runs from the snapped point to the end of its segment, then over
        // every later segment. On a route a-b-c, a point snapped halfway along a 100 m a-b,
        // followed by an 80 m b-c, gives 50 + 80 = 130 m.
        for (int i = index + 1; i < points.size(); i++) {
            remaining += metres(i == index + 1 ? onRoute : points.get(i - 1), points.get(i));
        }
        // The clamp keeps the index inside a one-point route; otherwise this is the end point of
        // the matched segment.
        LatLng next = points.get(Math.min(index + 1, points.size() - 1));
        float[] r = new float[2];
        // r[1] receives the initial bearing from the segment start to its end, in the range -180
        // to 180 degrees.
        Location.distanceBetween(points.get(index).latitude, points.get(index).longitude, next.latitude, next.longitude, r);
        boolean valid = best <= OFF_ROUTE_METRES;
        NavLocation orig = new NavLocation(at, fix.getDirection(), -1, fix.getProvider(), fix.getAccuracy(),
                fix.getSpeed(), fix.getTime());
        // The snapped location's direction is that bearing mapped into 0 to 360, so -90 becomes
        // 270.
        NavLocation adsorb = new NavLocation(onRoute, (r[1] + 360) % 360, -1, fix.getProvider(), fix.getAccuracy(),
                fix.getSpeed(), fix.getTime());
        NavLocationInfo info = new NavLocationInfo(new NavRouteLocation(valid, orig, adsorb, index));
        // The remaining time scales the route time by the share of distance left: 600 s over 2000
        // m with 500 m left gives 150 s. A zero-length route gives 0.
        int time = route.getDistance() == 0 ? 0 : (int) Math.round(route.getTime() * remaining / route.getDistance());
        // Speed is converted from m/s to km/h, so 10 m/s gives 36.
        D data = newDataInfo(Math.round(fix.getSpeed() * 3.6f), (int) Math.round(remaining), time);
        dataInfo = data;
        // Location info is sent before data info, and both are sent before any arrival stop.
        getObservers().notifyObservers(BaseNavigatorObserver.class, o -> o.onNavLocationInfoUpdate(info));
        getObservers().notifyObservers(BaseNavigatorObserver.class, o -> o.onNavDataInfoUpdate(data));
        // An off-route location never ends navigation, however small the remaining length.
        if (valid && remaining <= ARRIVAL_METRES) stopNavigation();
    }

    private static double metres(LatLng a, LatLng b) {
        float[] r = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, r);
        return r[0];
    }

    /** The point of segment a-b nearest to p, on a local flat projection. */
    private static LatLng project(LatLng p, LatLng a, LatLng b) {
        // Longitude differences are scaled by the cosine of the latitude so both axes use
        // comparable units; at 60 degrees, one degree of longitude counts as half a degree.
        double k = Math.cos(Math.toRadians(a.latitude));
        double bx = (b.longitude - a.longitude) * k, by = b.latitude - a.latitude;
        double px = (p.longitude - a.longitude) * k, py = p.latitude - a.latitude;
        double len = bx * bx + by * by;
        // t is the clamped position along the segment, 0 at a and 1 at b; a zero-length segment
        // gives a.
        double t = len == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len));
        // The result is built back in degrees, so the longitude uses the unscaled difference.
        return new LatLng(a.latitude + t * by, a.longitude + t * (b.longitude - a.longitude));
    }
}
