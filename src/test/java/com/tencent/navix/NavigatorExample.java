/*
 * This shows the navigator API end to end in one Robolectric test that prints instead of
 * asserting. The shared context is initialised first. A drive navigator and its drive layer root
 * then come from NavigatorFactory and are bound together. An observer on the main looper prints
 * navigation start and stop, the route-matched position and the remaining distance and time. The
 * route callback takes the first planned route and starts navigation on it, and the simulator is
 * then fed fixes heading north before the view is unbound.
 */
package com.tencent.navix;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavGpsLocation;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavRouteDataInfo;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.navix.core.NavigatorContext;
import com.tencent.navix.core.common.NavigatorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The library in use: a drive navigator and its layer root from NavigatorFactory, a route planned
 * between two points, navigation started and locations fed. Runs only on demand:
 * mvn -B -q test -Dtest=NavigatorExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NavigatorExample {
    @Test
    public void driveAlongARoute() {
        Application app = RuntimeEnvironment.getApplication();
        // The context is initialised before anything is created from the factory, as every test in
        // these files does. The string is the device id in the config.
        NavigatorContext.share().init(app, new NavigatorContext.Config("example-device"));
        NavigatorDrive navigator = NavigatorFactory.create(NavigatorDrive.class);
        // createWithArgs passes a new Bundle and the application to build the layer root.
        NavigatorLayerRootDrive layerRoot = NavigatorFactory.createWithArgs(NavigatorLayerRootDrive.class, new Bundle(), app);
        navigator.bindView(layerRoot);
        // Observer callbacks are delivered on the main looper, which is the thread this test runs
        // on.
        navigator.registerObserver(new SimpleNavigatorDriveObserver() {
            @Override public void onDidStartNavigation() { System.out.println("navigation started"); }
            @Override public void onDidStopNavigation() { System.out.println("navigation stopped (arrived)"); }
            // getAdsorbLocation is the fix as matched onto the route. isValid turns false when a
            // fix lies far off it, as NavigatorTest shows with a point about 850 m away.
            @Override public void onNavLocationInfoUpdate(NavLocationInfo info) {
                System.out.println("  on route: " + info.getMainRouteLocation().isValid()
                        + ", matched at " + info.getMainRouteLocation().getAdsorbLocation().getLatLng());
            }
            @Override public void onNavDataInfoUpdate(NavRouteDataInfo info) {
                System.out.println("  remaining " + info.getRemainingDistance() + " m, " + info.getRemainingTime() + " s");
            }
        }, Looper.getMainLooper());

        RoutePlanRequester request = NavigatorFactory.create(RoutePlanRequester.Builder.class)
                .start(new NavSearchPoint(39.9087, 116.3975))  // Tiananmen
                .end(new NavSearchPoint(39.9163, 116.3972))    // Forbidden City, north gate area
                .build();
        // The error argument is not read. Navigation starts on the id of the first route in the
        // plan.
        navigator.searchRoute(request, (plan, error) -> {
            NavDriveRoute route = plan.getRoutes().get(0);
            System.out.println("planned " + route.getRouteId() + ": " + route.getDistance() + " m, "
                    + route.getTime() + " s, " + route.getRoutePoints().size() + " points");
            navigator.startNavigation(route.getRouteId());
        });
        // Five fixes on one longitude step north up to the end point's latitude, 39.9163. Each has
        // a speed of 8.3 m/s, about 30 km/h.
        for (double lat : new double[]{39.9100, 39.9120, 39.9140, 39.9160, 39.9163}) {
            System.out.println("fix " + lat + ", 116.3974");
            navigator.getSimulator().updateExternalLocation(new NavGpsLocation(lat, 116.3974).setSpeed(8.3f));
        }
        // Unbinding detaches the layer root from the navigator once the fixes are fed.
        navigator.unbindView(layerRoot);
    }
}
