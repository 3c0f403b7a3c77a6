/*
 * Drive-mode navigator root view that attaches a MapBizLayer controller to the map and routes
 * navigation state, route configs and enlarged-map events through it to the map and to child
 * layers. Each constructor creates and binds mapBiz. onViewBound hands it the navigator, registers
 * the drive observer and a one-shot layout listener that sets the visible rect. Navigator start
 * and stop callbacks drive startNavigation and stopNavigation. The inherited navigating flag
 * decides whether mode and follow changes reach mapBiz, and mapLocked carries an overview start
 * over to the next location update.
 */
package com.tencent.navix.core;

import android.content.Context;
import android.graphics.RectF;
import android.location.Location;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.tencent.navix.api.Navigator;
import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.RouteElementConfig;
import com.tencent.navix.api.config.RouteStyleConfig;
import com.tencent.navix.api.layer.NavigatorLayer;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavDriveDataInfoEx;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavLocation;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.model.NavPoi;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.api.model.NavSearchPoint;
import com.tencent.navix.api.model.NavWaypoint;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.core.common.jce.navcore.JCNavEnlargedMapInfo;
import com.tencent.navix.core.enlarged.EnlargedMapObserver;
import com.tencent.navix.core.mapbiz.MapBizControllerImpl;
import com.tencent.navix.core.mapbiz.MapBizLayer;
import com.tencent.navix.core.view.MapBizAwareLayer;
import com.tencent.navix.core.view.NavigatorLayerRoot;
import com.tencent.navix.core.view.NavigatorViewLayer;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * class for base view layers
 */
public final class DriveLayerRootView extends BaseNavigatorView<NavigatorDrive> implements NavigatorLayerRoot {
    /**
     * Returned by getMapAutoScaleConfig and replaced by setAutoScaleConfig, which also pushes the
     * new value to mapBiz.
     */
    private MapAutoScaleConfig autoScaleConfig = MapAutoScaleConfig.builder().build();
    /**
     * Reapplied to mapBiz on every startNavigation, although getRouteElementConfig reads the value
     * back from mapBiz rather than from this field.
     */
    private RouteElementConfig routeElementConfig = RouteElementConfig.builder().build();
    private MapBizLayer mapBiz;
    /**
     * Set when navigation starts in overview and cleared by the next location update, which moves
     * the camera once. It is volatile so the write and the read see the same value even from
     * different threads.
     */
    private volatile boolean mapLocked = false;

    private final SimpleNavigatorDriveObserver navigatorObserver = new SimpleNavigatorDriveObserver() {

        @Override
        public void onDidStartNavigation() {
            super.onDidStartNavigation();
            // Non-overview start, so the camera is placed on the first route point facing the
            // second.
            startNavigation(false);
        }

        @Override
        public void onDidStopNavigation() {
            super.onDidStopNavigation();
            stopNavigation();
        }

        @Override
        public void onNavLocationInfoUpdate(NavLocationInfo info) {
            super.onNavLocationInfoUpdate(info);
            // While remaining-overview is current, each location update re-applies it so the
            // overview keeps up with progress. Errors are swallowed so the lock handling below
            // still runs.
            try {
                if (currentNavMode == NavMode.MODE_REMAINING_OVERVIEW) {
                    setNavMode(NavMode.MODE_REMAINING_OVERVIEW);
                }
            } catch (Exception e) {
                // do nothing
            }
            if (mapLocked) {
                // Cleared before the location is read, so only one update consumes the lock even
                // if reading it throws.
                mapLocked = false;
                try {
                    // Prefers the adsorb location and falls back to the original one. If both are
                    // null the lock is spent without moving the camera.
                    NavLocation navLocation = info.getMainRouteLocation().getAdsorbLocation();
                    if (navLocation == null) {
                        navLocation = info.getMainRouteLocation().getOrigLocation();
                    }
                    if (navLocation != null) {
                        updateLocationWithDestination(navLocation.getLatLng(), navLocation.getDirection(), destination);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }

        @Override
        public void onRouteRequestDidSucceed(NavDriveRoutePlan plan) {
            super.onRouteRequestDidSucceed(plan);
        }
    };

    private final EnlargedMapObserver enlargedMapListener = new EnlargedMapObserver() {

        @Override
        public void onHideEnlargedMap() {
            // Only layers that implement MapBizAwareLayer receive enlarged-map events. Other
            // layers are skipped.
            for (NavigatorViewLayer<NavigatorDrive> layer : layers) {
                if (layer instanceof MapBizAwareLayer) {
                    ((MapBizAwareLayer) layer).onHideEnlargedMap();
                }
            }
        }

        @Override
        public void onShowEnlargedMap(JCNavEnlargedMapInfo info) {
            for (NavigatorViewLayer<NavigatorDrive> layer : layers) {
                if (layer instanceof MapBizAwareLayer) {
                    ((MapBizAwareLayer) layer).onShowEnlargedMap(info);
                }
            }
        }

    };

    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed first, so this runs once per onViewBound. If the view is not ready then, no
            // visible rect is set until the next bind.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);

            if (!ready) {
                return;
            }
            int w = getWidth();
            int h = getHeight();
            if (mapBiz != null) {
                // Insets the visible area by 90 pixels on every side. For example, a 1080x1920
                // view gives RectF(90, 90, 990, 1830).
                mapBiz.setVisibleRect(new RectF(90, 90, w - 90, h - 90));
            }
            Log.d("navdev", "layerRoot onGlobalLayout " + w + " | " + h);
        }
    };


    public DriveLayerRootView(Context context) {
        super(context);
        initMapBiz(context);
    }

    public DriveLayerRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMapBiz(context);
    }

    public DriveLayerRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMapBiz(context);
    }

    @Override
    public void addActionCallback(NavigatorLayerRootDrive.ActionCallback callback) {
        // mapBiz is created in every constructor, so it is set here.
        mapBiz.addActionCallback(callback);
    }

    @Override
    public void addViewLayer(NavigatorLayer<NavigatorDrive> layer) {
        // The layer gets mapBiz before the base class adds it, and removeViewLayer injects null to
        // detach it.
        if (layer instanceof MapBizAwareLayer) {
            ((MapBizAwareLayer) layer).onMapBizApiInjected(mapBiz);
        }
        super.addViewLayer(layer);
    }

    @Override
    public void stopNavigation() {
        // The flag is cleared first, so the applyNavMode call at the end is not forced. It only
        // records defaultMode in the base class and does not send it to mapBiz.
        navigating = false;
        if (mapViewController != null) {
            mapViewController.stopNavigating();
        }

        if (mapBiz != null) {
            mapBiz.onStop();
            // onStop comes before reset, and both are skipped when mapBiz is null.
            mapBiz.reset();
        }
        applyNavMode(defaultMode, false);
    }

    @Override
    public MapAutoScaleConfig getMapAutoScaleConfig() {
        return autoScaleConfig;
    }

    @Override
    public long getMapBizHandle() {
        return mapBiz.getNativeHandle();
    }

    @Override
    public RouteElementConfig getRouteElementConfig() {
        // Reads from mapBiz, so it returns whatever config mapBiz currently holds.
        return mapBiz.getRouteElementConfig();
    }

    @Override
    public RouteStyleConfig getRouteStyleConfig() {
        return mapBiz.getRouteStyleConfig();
    }

    @Override
    public void onViewUnBound() {
        // Local copy so the null check and later calls use the same navigator.
        Navigator navigator = this.navigator;
        if (navigator != null) {
            // An active navigation is stopped before the observer is unregistered and the route
            // data is cleared.
            if (navigator.isNavigating()) {
                stopNavigation();
            }
            navigator.unregisterObserver(navigatorObserver);
            mapBiz.clearRouteData();
        }
        super.onViewUnBound();
    }


    @Override
    public void removeActionCallback(NavigatorLayerRootDrive.ActionCallback callback) {
        mapBiz.removeActionCallback(callback);
    }

    @Override
    public void removeViewLayer(NavigatorLayer<NavigatorDrive> layer) {
        if (layer instanceof MapBizAwareLayer) {
            ((MapBizAwareLayer) layer).onMapBizApiInjected(null);
        }
        super.removeViewLayer(layer);
    }

    @Override
    public void setAutoScaleConfig(MapAutoScaleConfig config) {
        this.autoScaleConfig = config;
        mapBiz.setAutoScaleConfig(config);
    }

    @Override
    public void setBackupRoutesHidden(List<String> routeIds, boolean hide) {
        mapBiz.setBackupRoutesHidden(routeIds, hide);
    }

    @Override
    public void setFollowed(boolean followed) {
        // Not forced, so mapBiz only follows the change while navigating. The base class always
        // records it.
        applyFollowed(followed, false);
    }

    @Override
    public void setNavMode(NavMode navMode) {
        applyNavMode(navMode, false);
    }

    @Override
    public void setRouteElementConfig(RouteElementConfig config) {
        this.routeElementConfig = config;
        mapBiz.setRouteElementConfig(config);
    }

    @Override
    public void setRouteElementHidden(boolean hidden) {
        super.setRouteElementHidden(hidden);
        mapBiz.setRouteElementHidden(hidden);
    }

    @Override
    public void setRouteStyleConfig(RouteStyleConfig styleConfig) {
        mapBiz.setRouteStyleConfig(styleConfig);
    }

    //---------------------private function-----------------------

    private void initMapBiz(Context context) {
        // Dereferences tencentMap and mapViewController, so both must be set by the time the base
        // constructor returns.
        mapBiz = new MapBizControllerImpl();
        mapBiz.bind(context, tencentMap.getTencentMapHandle());
        mapViewController.setBuilding3dEffectEnable(false);
        // The map view controller gets the same mapBiz instance that the layers and the navigator
        // use.
        mapViewController.setMapBiz(mapBiz);
    }


    //-----------------public overrides-----------

    @Override
    public void onViewBound(NavigatorDrive navigator) {
        if (navigator != null) {
            //同时挂载mapBiz API to Navigator
            mapBiz.setNavigator(navigator);
            // Passes the main looper so the observer callbacks, and therefore startNavigation and
            // stopNavigation, are delivered there.
            navigator.registerObserver(navigatorObserver, Looper.getMainLooper());
            // Added on each bind. The listener removes itself after its first run.
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        super.onViewBound(navigator);
    }

    @Override
    public void applyNavMode(NavMode navMode, boolean force) {
        // Does nothing without mapBiz or a mode, so the base class is not updated either.
        if (mapBiz == null || navMode == null) return;
        //  注意 区分导航态和非导航态
        if (navigating || force) {
            // The camera update time is marked before mapBiz receives the mode.
            mapViewController.markCameraUpdateTime();
            mapBiz.setNavMode(navMode);
        }
        // The base setter runs even when mapBiz is not told, so the requested mode is kept for
        // later use, for example by updateLocation.
        super.setNavMode(navMode);
    }

    @Override
    public void applyFollowed(boolean followed, boolean force) {
        if (mapBiz == null) return;
        // Unlike applyNavMode, the base state is updated first and mapBiz afterwards, and only
        // while navigating or forced.
        super.setFollowed(followed);
        if (navigating || force) {
            mapBiz.setFollowed(followed);
        }
    }

    @Override
    public EnlargedMapObserver getEnlargedMapListener() {
        return enlargedMapListener;
    }


    @Override
    public void updateLocation(LatLng latLng, float rotate) {
        super.updateLocation(latLng, rotate);
        if (mapBiz == null) return;
        mapViewController.markCameraUpdateTime();
        // Re-applies the current mode so the camera follows the new location.
        mapBiz.setNavMode(currentNavMode);
    }

    @Override
    public void startNavigation(boolean overview) {
        // Set before anything else so the mode and follow calls made during the start are passed
        // on to mapBiz.
        navigating = true;
        if (mapViewController != null) {
            mapViewController.startNavigating();
        }
        if (mapBiz != null) {
            mapBiz.onStart();
        }
        // If the navigator or its route data is missing, mapBiz is started but no route plan is
        // shown.
        if (navigator == null) return;
        NavDriveDataInfoEx dataInfoEx = navigator.getNavRouteDataInfo();
        if (dataInfoEx == null) {
            return;
        }
        List<NavDriveRoute> routes = dataInfoEx.getRouteList();
        if (routes == null) {
            return;
        }
        for (NavDriveRoute route : routes) {
            // Only the main route drives the camera and the destination.
            if (route.getRouteId().equals(dataInfoEx.getMainRouteId())) {
                if (route.getRoutePoints() != null) {
                    List<LatLng> points = route.getRoutePoints();
                    if (!overview) {
                        // A bearing needs two points, so a route with fewer than two points leaves
                        // the camera where it is.
                        if (points.size() > 1) {
                            LatLng firstPoint = points.get(0);
                            LatLng secondPoint = points.get(1);
                            this.destination = null;
                            NavPoi endPoi = route.getEndPoint();
                            if (endPoi != null) {
                                this.destination = new LatLng(endPoi.getLatitude(), endPoi.getLongitude());
                            }
                            float[] results = new float[3];
                            // Location.distanceBetween writes the distance to results[0] and the
                            // initial bearing in degrees to results[1]. A second point due east of
                            // the first gives about 90.
                            Location.distanceBetween(firstPoint.latitude, firstPoint.longitude, secondPoint.latitude, secondPoint.longitude, results);

                            // initial bearing from the first to the second route point
                            float bearing = results[1];
                            updateLocationWithDestination(firstPoint, bearing, this.destination);
                            // The camera is placed using both the destination-aware call and the
                            // plain location update, which also re-applies the current mode.
                            updateLocation(firstPoint, bearing);
                        }
                    } else {
                        try {
                            this.destination = null;
                            NavPoi endPoi = route.getEndPoint();
                            if (endPoi != null) {
                                this.destination = new LatLng(endPoi.getLatitude(), endPoi.getLongitude());
                            }
                            //update map mode
                            if (mapViewController != null) {
                                mapViewController.markCameraUpdateTime();
                            }
                            if (mapBiz != null) {
                                mapBiz.setNavMode(currentNavMode);
                            }
                            // Defers the camera move to the first location update after an
                            // overview start.
                            this.mapLocked = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // Reapplies the stored element config, so a change made with setRouteElementConfig
        // survives the reset done by stopNavigation.
        mapBiz.setRouteElementConfig(routeElementConfig);
        NavRoutePlan<NavDriveRoute> routePlan = new NavDriveRoutePlan();
        routePlan.setStartPoi(dataInfoEx.getMainRoute().getStartPoint());
        routePlan.setEndPoi(dataInfoEx.getMainRoute().getEndPoint());
        ArrayList<NavSearchPoint> wayPoints = new ArrayList<>();
        // A null waypoint list gives an empty list, and each waypoint contributes its search point
        // in order.
        if (dataInfoEx.getMainRoute().getWaypoints() != null) {
            for (NavWaypoint waypoint : dataInfoEx.getMainRoute().getWaypoints()) {
                wayPoints.add(waypoint.getSearchPoint());
            }
        }
        routePlan.setWayPoints(wayPoints);
        // The same route list is passed both as the routes and as the route data of the plan.
        routePlan.setRoutes(dataInfoEx.getRouteList());
        routePlan.setRouteDatas(dataInfoEx.getRouteList());
        this.showRoutePlan(routePlan);
    }

}
