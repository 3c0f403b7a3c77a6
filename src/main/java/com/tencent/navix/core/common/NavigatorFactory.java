/*
 * Resolves a requested interface class to a concrete object. It tests the class against known API
 * types in a fixed order with isAssignableFrom and returns null when nothing matches. Builders,
 * option objects, the location object and the drive route-plan service are new on each call. The
 * three navigators are kept in static fields and reused. Layer root views are cached the same way
 * unless singletonLayers is cleared, and they are built from the trailing arguments. create is a
 * shortcut that passes an empty Bundle and a single null argument.
 */
package com.tencent.navix.core.common;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.layer.NavigatorLayerRootRide;
import com.tencent.navix.api.layer.NavigatorLayerRootWalk;
import com.tencent.navix.api.location.LocationApi;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.navigator.NavigatorRide;
import com.tencent.navix.api.navigator.NavigatorWalk;
import com.tencent.navix.api.plan.DriveRoutePlanOptions;
import com.tencent.navix.api.plan.DriveRoutePlanService;
import com.tencent.navix.api.plan.RideRoutePlanOptions;
import com.tencent.navix.api.plan.RoutePlanRequester;
import com.tencent.navix.api.plan.WalkRoutePlanOptions;
import com.tencent.navix.core.DriveLayerRootView;
import com.tencent.navix.core.DriveNavigatorImpl;
import com.tencent.navix.core.DriveRoutePlanServiceImpl;
import com.tencent.navix.core.NavigatorContext;
import com.tencent.navix.core.RideNavigatorImpl;
import com.tencent.navix.core.RideNavigatorView;
import com.tencent.navix.core.WalkLayerRootView;
import com.tencent.navix.core.WalkNavigatorImpl;
import com.tencent.navix.core.common.builders.DriveRoutePlanOptionsBuilder;
import com.tencent.navix.core.common.builders.RideRoutePlanOptionsBuilder;
import com.tencent.navix.core.common.builders.RoutePlanRequesterBuilder;
import com.tencent.navix.core.common.builders.TruckOptionsBuilder;
import com.tencent.navix.core.common.builders.WalkRoutePlanOptionsBuilder;
import com.tencent.navix.core.enlarged.EnlargedMapConfigImpl;
import com.tencent.navix.core.enlarged.EnlargedMapManager;
import com.tencent.navix.core.location.LocationApiImpl;
import com.tencent.navix.core.reroute.DestAndWaypointRerouteReqParam;
import com.tencent.navix.core.reroute.DestinationRerouteReqParam;
import com.tencent.navix.core.reroute.OffCourseRerouteReqParam;
import com.tencent.navix.core.reroute.RefreshRerouteReqParam;
import com.tencent.navix.core.reroute.RestoreRouteRerouteReqParam;
import com.tencent.navix.core.reroute.SearchPreferenceRerouteReqParam;
import com.tencent.navix.core.reroute.SwitchParallelRoadRerouteReqParam;
import com.tencent.navix.core.reroute.WaypointRerouteReqParam;

public class NavigatorFactory {
    /**
     * While this is true, the first layer root created for each mode is returned on every later
     * request, whatever arguments are passed. Setting it false makes each request build a new
     * view, and any cached view stays in its field.
     */
    public static boolean singletonLayers = true;
    /**
     * The navigator fields are filled lazily and are not cleared anywhere in this class.
     */
    private static NavigatorDrive driveNavigator;
    private static NavigatorWalk walkNavigator;
    private static NavigatorRide rideNavigator;
    private static DriveLayerRootView driveLayerRoot;
    private static RideNavigatorView rideLayerRoot;
    private static WalkLayerRootView walkLayerRoot;

    public static <T> T create(Class<T> cls) {
        // The single null argument gives objArr a length of 1, so a layer root requested this way
        // goes down the one-argument constructor with a null Context.
        return createWithArgs(cls, new Bundle(), new Object[]{null});
    }

    /**
     * Reached only after createWithArgs has confirmed cls is a reroute builder type. Each branch
     * matches one builder interface and returns a fresh implementation; the first match wins, and
     * an unlisted builder type gives null.
     */
    private static <T> T createBuilder(Class<T> cls) {
        if (NavRerouteReqParam.DestAndWaypointParamBuilder.class.isAssignableFrom(cls)) {
            return (T) new DestAndWaypointRerouteReqParam.DestAndWaypointRouteParamBuilder();
        }
        if (NavRerouteReqParam.DestinationParamBuilder.class.isAssignableFrom(cls)) {
            return (T) new DestinationRerouteReqParam.DestinationRouteParamBuilder();
        }
        if (NavRerouteReqParam.OffCourseParamBuilder.class.isAssignableFrom(cls)) {
            return (T) new OffCourseRerouteReqParam.OffCourseParamBuilderImpl();
        }
        if (NavRerouteReqParam.RefreshParamBuilder.class.isAssignableFrom(cls)) {
            return (T) new RefreshRerouteReqParam.RefreshParamBuilderImpl();
        }
        if (NavRerouteReqParam.RestoreParamBuilder.class.isAssignableFrom(cls)) {
            return (T) new RestoreRouteRerouteReqParam.RestoreRouteParamBuilder();
        }
        if (NavRerouteReqParam.SearchPreferenceParamBuilder.class.isAssignableFrom(cls)) {
            return (T) new SearchPreferenceRerouteReqParam.SearchPreferenceParamBuilderImpl();
        }
        if (NavRerouteReqParam.SwitchParallelRoadParamBuilder.class.isAssignableFrom(cls)) {
            return (T) new SwitchParallelRoadRerouteReqParam.SwitchParallelRoadParamBuilderImpl();
        }
        if (NavRerouteReqParam.WaypointParamBuilder.class.isAssignableFrom(cls)) {
            return (T) new WaypointRerouteReqParam.WaypointRouteParamBuilder();
        }
        return null;
    }

    /**
     * Chooses the view constructor by argument count: 3 means context, attribute set and an
     * Integer style, 2 drops the Integer, and 1 keeps only the context. Any other count, or a null
     * array, gives null. Arguments of other types fail their casts with ClassCastException.
     */
    private static WalkLayerRootView createWalkLayerRoot(Object... objArr) {
        if (objArr != null) {
            if (objArr.length == 3) {
                return new WalkLayerRootView((Context) objArr[0], (AttributeSet) objArr[1],
                        ((Integer) objArr[2]).intValue());
            }
            if (objArr.length == 2) {
                return new WalkLayerRootView((Context) objArr[0], (AttributeSet) objArr[1]);
            }
            if (objArr.length == 1) {
                return new WalkLayerRootView((Context) objArr[0]);
            }
        }
        return null;
    }

    public static <T> T createWithArgs(Class<T> cls, Bundle bundle, Object... objArr) {
        // Checks run top to bottom and the first assignable type wins, so a class implementing
        // several listed interfaces gets the object for the earliest one.
        if (NavRerouteReqParam.Builder.class.isAssignableFrom(cls)) {
            return createBuilder(cls);
        }
        if (EnlargedMapManager.EnlargedMapConfig.EnlargedMapConfigBuilder.class.isAssignableFrom(cls)) {
            return (T) new EnlargedMapConfigImpl();
        }
        if (RoutePlanRequester.Builder.class.isAssignableFrom(cls)) {
            // Only the route-plan requester builder receives the bundle; every other branch
            // ignores it.
            return (T) new RoutePlanRequesterBuilder(bundle);
        }
        if (DriveRoutePlanOptions.Builder.class.isAssignableFrom(cls)) {
            return (T) new DriveRoutePlanOptionsBuilder();
        }
        if (RideRoutePlanOptions.Builder.class.isAssignableFrom(cls)) {
            return (T) new RideRoutePlanOptionsBuilder();
        }
        if (WalkRoutePlanOptions.Builder.class.isAssignableFrom(cls)) {
            return (T) new WalkRoutePlanOptionsBuilder();
        }
        if (DriveRoutePlanOptions.TruckOptions.Builder.class.isAssignableFrom(cls)) {
            return (T) new TruckOptionsBuilder();
        }
        // Each call builds a new location object from the shared navigator context, so that
        // context must already be set up with its config when this type is requested.
        if (LocationApi.class.isAssignableFrom(cls)) {
            return (T) new LocationApiImpl(NavigatorContext.share().getApplicationContext(),
                    NavigatorContext.share().getConfig().getDeviceId());
        }
        // Created on the first request and then returned again on every later request.
        if (NavigatorDrive.class.isAssignableFrom(cls)) {
            if (driveNavigator == null) {
                driveNavigator = new DriveNavigatorImpl();
            }
            return (T) driveNavigator;
        }
        if (NavigatorWalk.class.isAssignableFrom(cls)) {
            if (walkNavigator == null) {
                walkNavigator = new WalkNavigatorImpl();
            }
            return (T) walkNavigator;
        }
        if (NavigatorRide.class.isAssignableFrom(cls)) {
            if (rideNavigator == null) {
                rideNavigator = new RideNavigatorImpl();
            }
            return (T) rideNavigator;
        }
        if (NavigatorLayerRootDrive.class.isAssignableFrom(cls)) {
            if (singletonLayers) {
                if (driveLayerRoot == null) {
                    // If the arguments fit none of the constructors, this stores null, so the next
                    // request tries to build the view again.
                    driveLayerRoot = createDriveLayerRoot(objArr);
                }
                return (T) driveLayerRoot;
            } else {
                // Builds a fresh view on each call; the cached one, if any, is left as it is.
                return (T) createDriveLayerRoot(objArr);
            }
        }
        if (NavigatorLayerRootRide.class.isAssignableFrom(cls)) {
            if (singletonLayers) {
                if (rideLayerRoot == null) {
                    rideLayerRoot = createRideLayerRoot(objArr);
                }
                return (T) rideLayerRoot;
            } else {
                return (T) createRideLayerRoot(objArr);
            }
        }
        if (NavigatorLayerRootWalk.class.isAssignableFrom(cls)) {
            if (singletonLayers) {
                if (walkLayerRoot == null) {
                    walkLayerRoot = createWalkLayerRoot(objArr);
                }
                return (T) walkLayerRoot;
            } else {
                return (T) createWalkLayerRoot(objArr);
            }
        }
        // This is a new service on each call, unlike the navigators above.
        if (DriveRoutePlanService.class.isAssignableFrom(cls)) {
            return (T) new DriveRoutePlanServiceImpl();
        }
        return null;
    }

    /**
     * Uses the same argument-count rule as createWalkLayerRoot, here for the ride view.
     */
    private static RideNavigatorView createRideLayerRoot(Object... objArr) {
        if (objArr != null) {
            if (objArr.length == 3) {
                return new RideNavigatorView((Context) objArr[0], (AttributeSet) objArr[1],
                        ((Integer) objArr[2]).intValue());
            }
            if (objArr.length == 2) {
                return new RideNavigatorView((Context) objArr[0], (AttributeSet) objArr[1]);
            }
            if (objArr.length == 1) {
                return new RideNavigatorView((Context) objArr[0]);
            }
        }
        return null;
    }

    /**
     * Uses the same rule again for the drive view; with three arguments the last slot must be an
     * Integer because it is unboxed.
     */
    private static DriveLayerRootView createDriveLayerRoot(Object... objArr) {
        if (objArr != null) {
            if (objArr.length == 3) {
                return new DriveLayerRootView((Context) objArr[0], (AttributeSet) objArr[1],
                        ((Integer) objArr[2]).intValue());
            }
            if (objArr.length == 2) {
                return new DriveLayerRootView((Context) objArr[0], (AttributeSet) objArr[1]);
            }
            if (objArr.length == 1) {
                return new DriveLayerRootView((Context) objArr[0]);
            }
        }
        return null;
    }
}
