/*
 * The view builds its own MapView to fill the frame. Camera reads and setMyLocation go through
 * tencentMap, while overlays and navigation camera moves go through map. Binding flows from
 * onViewBound to every registered layer, and addViewLayer binds layers that arrive later. Each fix
 * passes from updateLocationWithDestination to updateLocation to updateMyLocation; the camera
 * moves only while followed, shaped by currentNavMode. showRoutePlan replaces the drawn lines and
 * markers.
 */
package com.tencent.navix.core;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.navix.api.Navigator;
import com.tencent.navix.api.layer.NavigatorLayer;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.model.NavPoi;
import com.tencent.navix.api.model.NavRoute;
import com.tencent.navix.api.model.NavRoutePlan;
import com.tencent.navix.core.map.GLMapView;
import com.tencent.navix.core.map.MapViewController;
import com.tencent.navix.core.view.NavigatorViewLayer;
import com.tencent.navix.publish.R;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMapNavi;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LocationNavigationGravityline;
import com.tencent.tencentmap.mapsdk.maps.model.MapOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A navigation view over its own map: binds a navigator and its layers, shows route plans (route
 * lines under the navigation line, start and end markers), places the locator and, while followed,
 * the camera.
 */
public abstract class BaseNavigatorView<T extends Navigator> extends FrameLayout implements NavigatorLayer<T> {
    /**
     * ARGB colours: the first route of a plan gets the main colour and every later route the
     * backup colour; the gravity line uses the same value as the main route.
     */
    private static final int MAIN_ROUTE_COLOR = 0xFF3377FF;
    private static final int BACKUP_ROUTE_COLOR = 0xFFA0B4D0;
    private static final int GRAVITY_LINE_COLOR = 0xFF3377FF;
    /**
     * Camera tilt in degrees, applied only in MODE_3D_TOWARDS_UP.
     */
    private static final float NAV_TILT = 40f;

    /**
     * Null while no navigator is bound; addViewLayer and removeViewLayer test it to decide whether
     * to call the layer.
     */
    protected T navigator;
    protected final TencentMapNavi tencentMap;
    protected final MapViewController mapViewController;
    /**
     * The same object as mapViewController, seen through its GLMapView type.
     */
    protected final GLMapView map;
    /**
     * Shared style that updateLocationWithDestination changes and updateMyLocation pushes on each
     * fix, so a gravity line stays until it is replaced with null.
     */
    protected MyLocationStyle myLocationStyle = new MyLocationStyle();
    protected NavMode defaultMode = NavMode.MODE_3D_TOWARDS_UP;
    /**
     * Starts as MODE_3D_TOWARDS_UP because field initialisers run in order. setNavMode changes
     * only this field, and the change takes effect at the next updateLocation.
     */
    protected NavMode currentNavMode = defaultMode;
    protected boolean followed = true;
    protected boolean navigating;
    protected boolean ready;
    protected LatLng destination;
    /**
     * Copy-on-write, so the loops below iterate a snapshot, and a layer may add or remove layers
     * from inside its callbacks.
     */
    protected final List<NavigatorViewLayer<T>> layers = new CopyOnWriteArrayList<>();
    /**
     * Holds only route polylines; the start and end markers are kept apart, so
     * setRouteElementHidden leaves them as they are.
     */
    private final List<MapOverlay> planOverlays = new ArrayList<>();
    private Marker startMarker;
    private Marker endMarker;
    /**
     * Remembered so that lines drawn by a later showRoutePlan start with the same visibility.
     */
    private boolean routeElementHidden;

    public BaseNavigatorView(Context context) {
        this(context, null);
    }

    public BaseNavigatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseNavigatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MapView mapView = new MapView(context);
        addView(mapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tencentMap = mapView.getMap();
        mapViewController = new MapViewController(tencentMap);
        map = mapViewController;
    }

    @Override
    public void onViewBound(T navigator) {
        // The navigator is stored before the layers are called, so a layer added during these
        // callbacks is bound at once.
        this.navigator = navigator;
        ready = true;
        for (NavigatorViewLayer<T> layer : layers) layer.onViewBound(navigator);
    }

    @Override
    public void onViewUnBound() {
        // Layers are unbound while the navigator is still set; only then is the reference dropped.
        for (NavigatorViewLayer<T> layer : layers) layer.onViewUnBound();
        navigator = null;
        ready = false;
    }

    /** A layer added while a navigator is bound is bound at once. */
    public void addViewLayer(NavigatorLayer<T> layer) {
        layers.add(layer);
        if (navigator != null) layer.onViewBound(navigator);
    }

    public void removeViewLayer(NavigatorLayer<T> layer) {
        // A layer that was never in the list, or that is removed while no navigator is bound, gets
        // no onViewUnBound call.
        if (layers.remove(layer) && navigator != null) layer.onViewUnBound();
    }

    public void setNavMode(NavMode navMode) {
        currentNavMode = navMode;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public void stopFollowing() {
        followed = false;
    }

    public void onFollowUpdated(boolean followed, boolean isNaviStatus) {
        setFollowed(followed);
    }

    public void onNavModeChanged(NavMode mode, boolean animate) {
        setNavMode(mode);
    }

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }

    /** Hides or shows what showRoutePlan drew. */
    public void setRouteElementHidden(boolean hidden) {
        routeElementHidden = hidden;
        for (MapOverlay o : planOverlays) o.setVisible(!hidden);
    }

    /** Moves the locator, and the camera while followed: north up in 2D, along rotate (tilted) in 3D. */
    public void updateLocation(LatLng latLng, float rotate) {
        Location location = new Location("navigator");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setBearing(rotate);
        // The locator moves on every call, even when the camera is not following.
        updateMyLocation(location);
        if (!followed) return;
        // Only MODE_3D_TOWARDS_UP counts as 3D; north-up 2D and both overview modes get bearing 0
        // and tilt 0.
        boolean threeD = currentNavMode == NavMode.MODE_3D_TOWARDS_UP;
        // The bearing is (360 - rotate) % 360: a rotate of 90 gives 270, and a rotate of 0 gives
        // 360 % 360 = 0. Zoom is copied from the current camera, so the user's zoom level is kept.
        map.moveToNavPosition(CameraUpdateFactory.newCameraPosition(CameraPosition.builder()
                .target(latLng)
                .bearing(threeD ? (360f - rotate) % 360f : 0f)
                .tilt(threeD ? NAV_TILT : 0f)
                .zoom(tencentMap.getCameraPosition().zoom)
                .build()), latLng);
    }

    /** As updateLocation, with a gravity line from the locator to the destination (none when null). */
    public void updateLocationWithDestination(LatLng latLng, float rotate, LatLng destination) {
        this.destination = destination;
        // Set before updateLocation, so the updateMyLocation inside it shows the line with this
        // fix.
        myLocationStyle.setLocationNavigationGravityline(destination == null ? null
                : new LocationNavigationGravityline(2f, GRAVITY_LINE_COLOR, destination));
        updateLocation(latLng, rotate);
    }

    public void updateMyLocation(Location location) {
        map.setMyLocationStyle(myLocationStyle);
        tencentMap.setMyLocation(location);
    }

    /** Replaces the shown plan: its routes as lines at level 0 (the first as main), start and end marked. */
    public void showRoutePlan(NavRoutePlan<?> plan) {
        // Old lines are removed from the map and forgotten, so a plan with no routes clears the
        // drawing.
        for (MapOverlay o : planOverlays) o.remove();
        planOverlays.clear();
        List<? extends NavRoute> routes = plan.getRoutes();
        for (int i = 0; i < routes.size(); i++) {
            Polyline line = map.addPolyline(new PolylineOptions()
                    .addAll(routes.get(i).getRoutePoints())
                    .color(i == 0 ? MAIN_ROUTE_COLOR : BACKUP_ROUTE_COLOR));
            line.setLevel(0);
            // Follows the hidden flag, so a plan shown while hidden stays hidden.
            line.setVisible(!routeElementHidden);
            planOverlays.add(line);
        }
        NavPoi start = plan.getStartPoi(), end = plan.getEndPoi();
        // Markers need a start, an end and a first route of at least two points; otherwise the
        // earlier markers stay on the map.
        if (start == null || end == null || routes.isEmpty() || routes.get(0).getRoutePoints().size() < 2) return;
        List<LatLng> points = routes.get(0).getRoutePoints();
        float[] result = new float[2];
        // result[1] receives the initial bearing in degrees, so a first segment heading due east
        // gives about 90, which turns the start marker.
        Location.distanceBetween(points.get(0).latitude, points.get(0).longitude,
                points.get(1).latitude, points.get(1).longitude, result);
        addStartEndMarkers(new LatLng(start.getLatitude(), start.getLongitude()), result[1],
                new LatLng(end.getLatitude(), end.getLongitude()));
    }

    /** Replaces the start marker (turned to bearing) and the end marker. */
    public void addStartEndMarkers(LatLng start, float bearing, LatLng end) {
        // The old markers are removed first, so at most one start marker and one end marker are on
        // the map.
        if (startMarker != null) startMarker.remove();
        if (endMarker != null) endMarker.remove();
        // The centred anchor makes the icon turn about its middle; the end marker keeps the
        // default anchor and is not rotated.
        startMarker = map.addMarker(new MarkerOptions(start).rotation(bearing).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.navix_marker_start))));
        endMarker = map.addMarker(new MarkerOptions(end)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.navix_marker_end))));
    }
}
