/*
 * These Robolectric tests exercise the navigator core: the factory, route planning from A to B,
 * drive and ride layer roots drawing on a MapRenderer, fix matching and arrival, the along-route
 * simulator, enlarged-map delivery to layers, and device fixes during navigation. setUp
 * initialises the shared NavigatorContext and turns off singleton layers, so each createWithArgs
 * call gives a new root. The helper plan() relies on searchRoute calling back before it returns.
 * Navigators from the factory are shared between tests, so tests leave them stopped and with their
 * views unbound or observers unregistered.
 */
package com.tencent.navix.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.map.fusionlocation.TencentLocationAdapter;
import com.tencent.navix.api.config.SimulatorConfig;
import com.tencent.navix.api.layer.NavigatorLayer;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.layer.NavigatorLayerRootRide;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.model.*;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.navigator.NavigatorRide;
import com.tencent.navix.api.navigator.NavigatorWalk;
import com.tencent.navix.api.observer.BaseNavigatorObserver;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;
import com.tencent.navix.api.plan.DriveRoutePlanService;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.navix.core.common.AsyncLooperHolder;
import com.tencent.navix.core.common.NavigatorFactory;
import com.tencent.navix.core.common.jce.navcore.JCNavEnlargedMapInfo;
import com.tencent.navix.core.mapbiz.MapBizChannel;
import com.tencent.navix.core.mapbiz.MapBizLayer;
import com.tencent.navix.core.view.MapBizAwareLayer;
import com.tencent.navix.core.reroute.OffCourseRerouteReqParam;
import com.tencent.tencentmap.mapsdk.maps.MapRenderer;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigatorTest {
    /**
     * A is the start of every planned route; only the end point varies.
     */
    private static final NavSearchPoint A = new NavSearchPoint(39.90, 116.40);
    private static final NavSearchPoint B = new NavSearchPoint(39.9225, 116.40); // 2.5 km north
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NavigatorContext.share().init(app, new NavigatorContext.Config("dev-1"));
        // This static flag is reset before every test. The factory test switches it on only to
        // check that the root is shared.
        NavigatorFactory.singletonLayers = false;
    }

    private static RoutePlanRequester request(NavSearchPoint end) {
        return NavigatorFactory.create(RoutePlanRequester.Builder.class).start(A).end(end).build();
    }

    /**
     * plan() collects callback results into a list and returns the first. This works only if
     * searchRoute delivers its callback synchronously; otherwise get(0) throws
     * IndexOutOfBoundsException.
     */
    private static <P extends NavRoutePlan<?>> P plan(NavigatorX<?, ?, P, ?> nav, NavSearchPoint end) {
        List<P> plans = new ArrayList<>();
        nav.searchRoute(request(end), (plan, error) -> plans.add(plan));
        return plans.get(0);
    }

    /**
     * Location.distanceBetween puts the distance in r[0] and the initial bearing from a to b, in
     * degrees, in r[1].
     */
    private static float bearing(LatLng a, LatLng b) {
        float[] r = new float[2];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, r);
        return r[1];
    }

    @Test
    public void factoryGivesSingletonNavigatorsNewServicesBuildersAndNullForUnknownTypes() {
        assertSame(NavigatorFactory.create(NavigatorDrive.class), NavigatorFactory.create(NavigatorDrive.class));
        assertTrue(NavigatorFactory.create(NavigatorWalk.class) instanceof WalkNavigatorImpl);
        assertNotSame(NavigatorFactory.create(LocationApi.class), NavigatorFactory.create(LocationApi.class));
        assertNotSame(NavigatorFactory.create(DriveRoutePlanService.class), NavigatorFactory.create(DriveRoutePlanService.class));
        assertTrue(NavigatorFactory.create(NavRerouteReqParam.OffCourseParamBuilder.class).build() instanceof OffCourseRerouteReqParam);
        assertNotNull(NavigatorFactory.create(DriveRoutePlanOptions.TruckOptions.Builder.class).build());
        assertNull(NavigatorFactory.create(String.class));
        // The flag stays on only until the next setUp turns it off again.
        NavigatorFactory.singletonLayers = true;
        Object root = NavigatorFactory.createWithArgs(NavigatorLayerRootDrive.class, new Bundle(), app);
        assertSame(root, NavigatorFactory.createWithArgs(NavigatorLayerRootDrive.class, new Bundle(), app, null));
        assertTrue(root instanceof DriveLayerRootView);
    }

    @Test
    public void driveRootStartsNavigationWithTheFirstBearingAndShowsThePlan() {
        NavigatorDrive nav = NavigatorFactory.create(NavigatorDrive.class);
        DriveLayerRootView root = (DriveLayerRootView) NavigatorFactory.createWithArgs(NavigatorLayerRootDrive.class, new Bundle(), app);
        nav.bindView(root);
        NavDriveRoutePlan plan = plan((DriveNavigatorImpl) nav, B);
        nav.startNavigation(plan.getRoutes().get(0).getRouteId());
        MapRenderer map = (MapRenderer) root.tencentMap;
        List<LatLng> points = plan.getRoutes().get(0).getRoutePoints();
        // The bearing from route point 0 to point 1 must match within 0.01 degree.
        assertEquals(bearing(points.get(0), points.get(1)), map.getMyLocation().getBearing(), 0.01);
        assertEquals(points.get(0).latitude, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(1, map.overlays(Polyline.class).size());
        assertEquals(2, map.overlays(Marker.class).size());
        root.map.clearAllOverlays(); // ignored while navigating
        // MapOverlay covers both kinds, so 1 polyline and 2 markers make 3 overlays that remain.
        assertEquals(3, map.overlays(com.tencent.tencentmap.mapsdk.maps.model.MapOverlay.class).size());
        nav.stopNavigation();
        root.map.clearAllOverlays();
        assertTrue(map.overlays(com.tencent.tencentmap.mapsdk.maps.model.MapOverlay.class).isEmpty());
        List<String> taps = new ArrayList<>();
        root.addActionCallback(taps::add);
        // startNavigation accepts null. After a stop, an event emitted on the native channel with
        // the root's handle still reaches the action callback added to the root.
        nav.startNavigation(null); // a second navigation on the same root
        MapBizChannel.getNativeChannel().emit(root.getMapBizHandle(), 0, 1, "route-2");
        assertEquals(List.of("route-2"), taps);
        nav.stopNavigation();
        nav.unbindView(root);
    }

    @Test
    public void rideViewDrawsLineAndMilestonesAndErasesAsLocationsArrive() {
        NavigatorRide nav = NavigatorFactory.create(NavigatorRide.class);
        RideNavigatorView root = (RideNavigatorView) NavigatorFactory.createWithArgs(NavigatorLayerRootRide.class, new Bundle(), app);
        nav.bindView(root);
        NavNonMotorRoutePlan plan = plan((RideNavigatorImpl) nav, B);
        nav.startNavigation(null);
        MapRenderer map = (MapRenderer) root.tencentMap;
        Polyline line = null;
        // The route line is picked out from all polylines by its colour. If none matches, line
        // stays null and the next assertion throws.
        for (Polyline p : map.overlays(Polyline.class)) if (p.getColor() == 0xFF00CC66) line = p;
        assertEquals(1, line.getLevel());
        assertEquals(4, map.overlays(Marker.class).size()); // start, end, 1km, 2km
        // 39.9027 is 0.0027 degrees north of A, about 300 m along the route.
        nav.getSimulator().updateExternalLocation(new NavGpsLocation(39.9027, 116.40).setSpeed(4));
        assertEquals(18f, map.getCameraPosition().zoom, 0f);
        // This fix is about 600 m from A. Idling the main looper runs the work posted for it
        // before the erase index is read.
        nav.getSimulator().updateExternalLocation(new NavGpsLocation(39.9054, 116.40).setSpeed(4));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, line.getEraseIndex()); // index of the previous fix's segment
        nav.stopNavigation();
        assertFalse(map.overlays(Polyline.class).contains(line));
        nav.unbindView(root);
        // Two milestones on a 2.5 km plan match the two kilometre markers counted above.
        assertEquals(2, plan.getRoutes().get(0).getMilestones().size());
    }

    @Test
    public void externalFixesAreMatchedToTheRouteAndArrivalStopsNavigation() {
        NavigatorDrive nav = NavigatorFactory.create(NavigatorDrive.class);
        List<Object> seen = new ArrayList<>();
        BaseNavigatorObserver observer = new BaseNavigatorObserver() {
            @Override public void onNavLocationInfoUpdate(NavLocationInfo info) { seen.add(info.getMainRouteLocation()); }
            @Override public void onNavDataInfoUpdate(NavRouteDataInfo info) { seen.add(info); }
            @Override public void onDidStopNavigation() { seen.add("stopped"); }
        };
        nav.registerObserver(observer, Looper.getMainLooper());
        NavDriveRoutePlan plan = plan((DriveNavigatorImpl) nav, B);
        // 2502 m, within 3, is the 0.0225 degree span north from A to B.
        assertEquals(2502, plan.getRoutes().get(0).getDistance(), 3);
        assertEquals(225, plan.getRoutes().get(0).getTime(), 1); // 2.5 km at 40 km/h
        // An id that matches no route still starts navigation, as the fixes that follow are
        // matched and arrival stops it.
        nav.startNavigation("unknown id");
        // With the simulator disabled, this fix goes straight to matching. At latitude 39.91,
        // 0.0003 degrees of longitude is about 25 m east of the route line at 116.40.
        nav.getSimulator().setEnable(false).updateExternalLocation(new NavGpsLocation(39.91, 116.4003).setSpeed(10));
        NavRouteLocation onRoute = (NavRouteLocation) seen.get(0);
        assertTrue(onRoute.isValid());
        // Matching snaps the longitude onto the route and sets the heading to north, 0 degrees,
        // within half a degree.
        assertEquals(116.40, onRoute.getAdsorbLocation().getLatLng().longitude, 1e-9);
        assertEquals(0f, onRoute.getAdsorbLocation().getDirection(), 0.5f);
        NavDriveDataInfoEx data = (NavDriveDataInfoEx) seen.get(1);
        // 10 m/s times 3.6 gives 36 km/h.
        assertEquals(36, data.getSpeedKMH());
        // From 39.91 to B at 39.9225 is 0.0125 degrees of latitude, about 1391 m.
        assertEquals(1391, data.getRemainingDistance(), 3);
        nav.getSimulator().updateExternalLocation(new NavGpsLocation(39.91, 116.41));
        assertFalse(((NavRouteLocation) seen.get(2)).isValid()); // ~850 m off the route
        // 39.92245 is about 5 m short of B, close enough to count as arrival, so the last event is
        // the stop.
        nav.getSimulator().updateExternalLocation(new NavGpsLocation(39.92245, 116.40));
        assertEquals("stopped", seen.get(seen.size() - 1));
        assertFalse(nav.isNavigating());
        nav.unregisterObserver(observer);
        List<String> errors = new ArrayList<>();
        // A request with a start but no end fails, and the callback gets a non-null error.
        NavigatorFactory.create(DriveRoutePlanService.class).searchRoute(
                NavigatorFactory.create(RoutePlanRequester.Builder.class).start(A).build(), (p, e) -> errors.add(e));
        assertNotNull(errors.get(0));
    }

    @Test
    public void anEnabledSimulatorDrivesAStartedNavigationAlongItsRouteToArrival() {
        NavigatorDrive nav = NavigatorFactory.create(NavigatorDrive.class);
        List<Integer> remaining = new ArrayList<>();
        BaseNavigatorObserver observer = new BaseNavigatorObserver() {
            @Override public void onNavDataInfoUpdate(NavRouteDataInfo info) { remaining.add(info.getRemainingDistance()); }
        };
        nav.registerObserver(observer, Looper.getMainLooper());
        // With SIMULATE_LOCATIONS_ALONG_ROUTE enabled, the simulator feeds the route's own points
        // once navigation starts.
        nav.getSimulator().setConfig(SimulatorConfig.builder(SimulatorConfig.Type.SIMULATE_LOCATIONS_ALONG_ROUTE).build())
                .setEnable(true);
        NavDriveRoutePlan plan = plan((DriveNavigatorImpl) nav, B);
        nav.startNavigation(null);
        // Idling the main looper lets the simulator's timed steps run. Steps at about 0, 4.4 and
        // 8.8 s fall within the first 10 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int afterTenSeconds = remaining.size();
        // 220 more seconds brings the total to 230 s, past the 225 s route time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(220));
        nav.getSimulator().setEnable(false);
        nav.unregisterObserver(observer);
        assertEquals(3, afterTenSeconds); // 52 points about 4.4 s apart at 40 km/h
        assertFalse(nav.isNavigating());
        // There is one data update per route point, each with strictly less distance remaining,
        // ending at 0.
        assertEquals(plan.getRoutes().get(0).getRoutePoints().size(), remaining.size());
        for (int i = 1; i < remaining.size(); i++) assertTrue(remaining.get(i) < remaining.get(i - 1));
        assertEquals(0, (int) remaining.get(remaining.size() - 1));
    }

    /**
     * This layer records the map-biz injection and the enlarged-map show and hide calls that a
     * bound root passes on to its layers.
     */
    private static class EnlargedLayer implements NavigatorLayer<NavigatorDrive>, MapBizAwareLayer {
        final List<String> seen = new ArrayList<>();
        @Override public void onViewBound(NavigatorDrive navigator) { }
        @Override public void onViewUnBound() { }
        /**
         * It logs only whether a non-null MapBizLayer arrived.
         */
        @Override public void onMapBizApiInjected(MapBizLayer mapBiz) { seen.add("biz " + (mapBiz != null)); }
        @Override public void onShowEnlargedMap(JCNavEnlargedMapInfo info) { seen.add("show " + info.pattern_url_); }
        @Override public void onHideEnlargedMap() { seen.add("hide"); }
    }

    @Test
    public void theEngineEnlargedMapsReachTheBoundRootsLayersOnlyWhileNavigating() throws Exception {
        DriveNavigatorImpl nav = (DriveNavigatorImpl) NavigatorFactory.create(NavigatorDrive.class);
        DriveLayerRootView root = (DriveLayerRootView) NavigatorFactory.createWithArgs(NavigatorLayerRootDrive.class, new Bundle(), app);
        EnlargedLayer layer = new EnlargedLayer();
        root.addViewLayer(layer);
        nav.bindView(root);
        JCNavEnlargedMapInfo info = new JCNavEnlargedMapInfo();
        info.pattern_url_ = "http://junction/2.png";
        // Writing one byte to the file resolved for the URL makes the image count as cached, which
        // the manager requires before showing it.
        Files.write(nav.enlargedMap.resolveCacheFile(info.pattern_url_).toPath(), new byte[]{1});
        plan(nav, B);
        nav.enlargedMap.onShowEnlargedMap(info); // not navigating
        nav.startNavigation(null);
        nav.enlargedMap.onShowEnlargedMap(info);
        nav.enlargedMap.onHideEnlargedMap(info);
        nav.stopNavigation();
        nav.unbindView(root);
        nav.startNavigation(null);
        nav.enlargedMap.onShowEnlargedMap(info); // unbound
        nav.stopNavigation();
        // The injection comes first, then only the show and hide made while bound and navigating.
        assertEquals(List.of("biz true", "show http://junction/2.png", "hide"), layer.seen);
    }

    @Test
    public void deviceFixesWhileNavigatingAreMatchedAndGiveTheEngineThePhoneHeadingAndObserversDayOrNight() {
        DriveNavigatorImpl nav = (DriveNavigatorImpl) NavigatorFactory.create(NavigatorDrive.class);
        List<NavDayNightStatus> statuses = new ArrayList<>();
        List<Integer> remaining = new ArrayList<>();
        BaseNavigatorObserver observer = new BaseNavigatorObserver() {
            @Override public void onDayNightStatusChange(NavDayNightStatus status) { statuses.add(status); }
            @Override public void onNavDataInfoUpdate(NavRouteDataInfo info) { remaining.add(info.getRemainingDistance()); }
        };
        nav.registerObserver(observer, Looper.getMainLooper());
        TencentLocationAdapter device = TencentLocationAdapter.getInstance(app);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.40);
        fix.setBearing(90);
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // This fix arrives before navigation starts and adds no data update, since only one update
        // is counted at the end.
        gps.simulateLocation(fix); // not navigating
        plan(nav, B);
        nav.startNavigation(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // past boot's first 30 s
        gps.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // Both the main looper and the navigator's async looper are drained, so the fix reaches
        // the engine and the observers.
        shadowOf(AsyncLooperHolder.getLooper()).idle();
        nav.stopNavigation();
        nav.unregisterObserver(observer);
        // Stopping navigation also stops the device's common location.
        assertFalse(device.isCommonLocationRunning());
        // The engine's phone heading equals the fix bearing of 90 set above.
        assertEquals(90f, nav.jni.getPhoneDirector(0), 0f);
        assertEquals(1, statuses.size());
        assertEquals(1, remaining.size());
        // From 39.91 to B is the same 1391 m as in the external-fix test.
        assertEquals(1391, remaining.get(0), 3);
    }
}
