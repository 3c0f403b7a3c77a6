/*
 * Draws the main non-motor route on the map and keeps the camera and the location marker following
 * the position matched to it. An observer, registered on the main looper when the view is bound,
 * receives start, reroute, stop and location events. Start and reroute reset all route state and
 * draw the route line, start and end markers and distance labels. Each valid location update
 * shifts the current fix to the last one and runs updateCamera, which erases the part of the line
 * already travelled, pushes the position to the location layer and moves the camera for the
 * current NavMode. Erasing runs as a PositionAnimator posted on the main handler, which moves from
 * the last fix to the current one over one second.
 */
package com.tencent.navix.core;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.gaya.foundation.api.interfaces.Removable;
import com.tencent.navix.api.model.NavLocation;
import com.tencent.navix.api.model.NavLocationInfo;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.model.NavNonMotorMilestone;
import com.tencent.navix.api.model.NavNonMotorRoute;
import com.tencent.navix.api.model.NavNonMotorRouteData;
import com.tencent.navix.api.model.NavNonMotorRoutePlan;
import com.tencent.navix.api.model.NavRouteLocation;
import com.tencent.navix.core.common.jce.navcore.LogEvent;
import com.tencent.navix.core.util.DensityUtil;
import com.tencent.navix.core.util.NavLog;
import com.tencent.navix.internal.InternalRideNavigator;
import com.tencent.navix.internal.NavigatorObserver;
import com.tencent.navix.publish.R;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

abstract class NonMotorNavigatorView<T extends InternalRideNavigator> extends
        BaseNavigatorView<T>
{

    /**
     * Main route of the running navigation. It is null until start or reroute supplies one and
     * again after clearRouteState, and while it is null erasing and both overview fits do nothing.
     */
    private NavNonMotorRoute route;

    /**
     * Previous valid matched location. It is set only when a second fix arrives, so erasing waits
     * until two fixes exist after each reset.
     */
    private NavRouteLocation lastRouteLocation;
    private NavRouteLocation currentRouteLocation;
    /**
     * Holds every overlay that the reset removes: the milestone markers and also the route
     * polyline, which setupRouteLine adds here because it is Removable too.
     */
    private final List<Removable> milestoneMarkers = new ArrayList<>();
    /**
     * At most one erase animation runs at a time: the old one is cancelled before a new one
     * starts, and on reset.
     */
    private PositionAnimator eraseAnimator;

    /**
     * Callbacks arrive on the main looper (see onViewBound), so they never run at the same time as
     * the erase frames posted to mainHandler.
     */
    private final NavigatorObserver navigatorObserver = new NavigatorObserver() {

        @Override
        public void onRerouteDidSucceed(
                int totalLength, NavNonMotorRoutePlan routePlan)
        {
            super.onRerouteDidSucceed(totalLength, routePlan);
            // Resetting first removes the old overlays and sets needsInitialCamera again. After
            // that, the check below reduces to whether the new route exists.
            clearRouteState();
            // 重新规划路线时，清除原有的路线覆盖物
            if (navigator.getNavRouteDataInfo() != null) {
                NavNonMotorRouteData routeData = navigator.getNavRouteDataInfo()
                        .getMainRouteData();
                if (routeData != null) {
                    route = routeData.getMonMotorRoute();
                    if (route != null && routePolyline == null && needsInitialCamera) {
                        setupMapLayer(route);
                    }
                }
            }
        }

        @Override
        public void onDidStartNavigation() {
            super.onDidStartNavigation();
            clearRouteState();
            // 新启动导航的路线覆盖物
            if (navigator.getNavRouteDataInfo() != null) {
                NavNonMotorRouteData routeData = navigator.getNavRouteDataInfo()
                        .getMainRouteData();
                if (routeData != null) {
                    route = routeData.getMonMotorRoute();
                    if (route != null && routePolyline == null && needsInitialCamera) {
                        setupMapLayer(route);
                    }
                }
            }

            // The setNavigating override here sets navigating to true whatever the argument is.
            // RideNavigatorView also builds and shows a plan of all routes.
            setNavigating(false);
        }

        @Override
        public void onDidStopNavigation() {
            super.onDidStopNavigation();
            clearRouteState();
            // stopFollowing only clears the navigating flag. The followed flag is left as it is.
            stopFollowing();
        }

        @Override
        public void onNavLocationInfoUpdate(NavLocationInfo locationInfo)
        {
            super.onNavLocationInfoUpdate(locationInfo);
            NavRouteLocation routeLocation = locationInfo.getMainRouteLocation();

            // An invalid fix changes nothing: last and current locations both stay as they were,
            // and the camera is not touched.
            if (!routeLocation.isValid()) {
                return;
            }
            NavLog.info(LogEvent.Navigator, "onNavLocationInfoUpdate" +
                    "  location:" + routeLocation.getAdsorbLocation().getLatLng().toString() +
                    " phoneDir:" + routeLocation.getAdsorbLocation().getPhoneDirection());
            // On the first fix after a reset lastRouteLocation stays null, so updateRouteErase
            // skips until the next fix.
            if (currentRouteLocation != null) {
                lastRouteLocation = currentRouteLocation;
            }
            currentRouteLocation = routeLocation;
            updateCamera();
        }
    };

    /**
     * Shared reset for start, reroute and stop. It removes the overlays and cancels the erase
     * animator, and it makes the next valid location re-run the initial camera setup as an
     * immediate move rather than an animation.
     */
    private void clearRouteState() {
        clearRouteOverlays();
        needsInitialCamera = true;
        isAnimating = false;
        route = null;
        lastRouteLocation = null;
        currentRouteLocation = null;
    }

    /**
     * Pixel insets used by both overview fits, converted from dp once when the view is built.
     */
    private int paddingRight = DensityUtil.dpToPx(180f);
    private int paddingBottom = DensityUtil.dpToPx(120f);
    private int paddingLeft = DensityUtil.dpToPx(20f);
    private int paddingTop = DensityUtil.dpToPx(20f);

    /**
     * True from construction or reset until the first valid location has been handled by
     * updateCamera.
     */
    private boolean needsInitialCamera = true;
    /**
     * Chooses between an animated move (animateToNaviPosition) and an immediate move in
     * applyCameraMode for the 2D and 3D modes.
     */
    private boolean isAnimating;
    /**
     * Last position passed to the trim logic, used to skip very small moves. clearRouteState does
     * not reset it.
     */
    private LatLng lastFollowLatLng;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts how many overview fits have run in a row. The 2D and 3D modes reset it to 0, so the
     * first overview fit (step 1) jumps and later ones animate over 500 ms.
     */
    private int overviewStep = 0;
    private Polyline routePolyline;

    public NonMotorNavigatorView(Context context) {

        super(context);
        // Each constructor sets the location style, so every instance starts with the same marker
        // animation settings.
        initMyLocationStyle();
    }

    public NonMotorNavigatorView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initMyLocationStyle();
    }

    public NonMotorNavigatorView(
            Context context, AttributeSet attrs,
            int defStyleAttr)
    {

        super(context, attrs, defStyleAttr);
        initMyLocationStyle();
    }

    @Override
    public void onViewBound(T navigator) {
        super.onViewBound(navigator);
        // Callbacks are delivered on the main looper, where all map and overlay changes in this
        // class take place.
        navigator.registerObserver(navigatorObserver, Looper.getMainLooper());
    }

    @Override
    public void onViewUnBound() {
        navigator.unregisterObserver(navigatorObserver);
        super.onViewUnBound();
    }

    @Override
    public void setFollowed(boolean isFollowed) {
        super.setFollowed(isFollowed);
        if (isFollowed) {
            // Turning follow back on moves the camera to the current mode at once. With no
            // location yet, applyCameraMode returns without doing anything.
            applyCameraMode(currentNavMode);
        }
    }

    @Override
    public void stopFollowing() {
        navigating = false;
    }

    @Override
    public void onFollowUpdated(
            boolean followed, boolean isNaviStatus)
    {
        // isNaviStatus is not used; only the follow flag is applied.
        setFollowed(followed);
    }

    @Override
    public void onNavModeChanged(
            NavMode mode, boolean animate)
    {
        // The animate flag is ignored. setNavMode decides how the camera moves based on followed.
        setNavMode(mode);
    }

    @Override
    public void setNavMode(NavMode navMode) {
        super.setNavMode(navMode);
        if (followed) {
            // With isAnimating cleared, this applyCameraMode jumps the camera to the new mode
            // instead of animating. The next followed location update sets it again.
            isAnimating = false;
            applyCameraMode(currentNavMode);
        }

    }

    @Override
    public void setNavigating(boolean isNavi) {
        // The argument is not read; the flag is always set to true.
        navigating = true;
    }

    /**
     * 更新相机，包括动画处理
     */
    private void updateCamera() {
        // Erasing comes before the marker update and the camera move, so the line is trimmed
        // toward the same fix the camera goes to.
        updateRouteErase();
        pushLocationToMap();
        if (needsInitialCamera) {       // 第一次修正
            // setFollowed(true) already applies the mode once. setNavMode then applies it again
            // with isAnimating false, so the first fix makes the camera jump instead of gliding.
            setFollowed(true);
            setNavMode(currentNavMode);
            needsInitialCamera = false;
        } else if (followed) {
            // Later followed fixes animate the camera. When not followed, the camera stays where
            // the user left it, but the line and marker still update.
            isAnimating = true;
            applyCameraMode(currentNavMode);
        }
    }

    private void updateRouteErase() {
        if (route == null || routePolyline == null) {
            return;
        }
        if (currentRouteLocation == null || lastRouteLocation == null) {
            return;
        }
        // Above zoom 19 a frame comes every 33 ms; above 16, every 67 ms. Otherwise 1000 means no
        // animator runs and the line is trimmed once to the current position.
        long frameInterval = 1000L;
        // Example: at zoom 17.5 frames are 67 ms apart, giving about 15 trims in the one-second
        // animation. At zoom 15 the line is trimmed once.
        if (tencentMap.getCameraPosition().zoom > 19) {
            frameInterval = 33;
        } else if (tencentMap.getCameraPosition().zoom > 16) {
            frameInterval = 67;
        }
        animateRouteErase(frameInterval);
    }

    private void setupMapLayer(NavNonMotorRoute route) {
        if (route == null) {
            return;
        }
        // At least two points are needed, because the start marker faces along the first segment.
        List<LatLng> points = route.getRoutePoints();
        if (points != null && points.size() > 1) {
            // 设置起点终点的标记
            LatLng startP = points.get(0);
            LatLng secondP = points.get(1);
            LatLng endP = points.get(points.size() - 1);
            float[] res = new float[2];
            // res[1] holds the initial bearing in degrees from the first point toward the second,
            // and this is passed on for the start marker.
            Location.distanceBetween(
                    startP.latitude, startP.longitude,
                    secondP.latitude, secondP.longitude, res);
            addStartEndMarkers(startP, res[1], endP);
            // 绘制路线
            setupRouteLine(points);
            // 设置里程碑
            setupMilestones(route.getMilestones());
        }
    }

    private void setupMilestones(List<NavNonMotorMilestone> milestones) {
        if (milestones == null) {
            return;
        }
        for (NavNonMotorMilestone milestone : milestones) {
            // The distance is shown in km. Example: 2000 gives "2km", 2500 gives "2.5km" and 1234
            // gives "1.2km" through the one-decimal format.
            int distance = milestone.getDistance();
            LatLng location = milestone.getLatlon();
            String text;
            if (distance % 1000 == 0) {
                text = (distance / 1000) + "km";
            } else {
                DecimalFormat format = new DecimalFormat("0.0");
                text = format.format(distance * 0.001) + "km";
            }
            // The layout is inflated without a parent and then turned into a bitmap icon, so one
            // view is made for each milestone.
            View markerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.navix_milestones_marker_layout, null);
            TextView textView = markerView.findViewById(R.id.tv_mil_distance);
            textView.setText(text);

            // The anchor (0.5, 1) puts the bottom centre of the label on the milestone point.
            MarkerOptions markerOptions = new MarkerOptions(location)
                    .icon(BitmapDescriptorFactory.fromView(markerView))
                    .anchor(0.5f, 1f);
            Marker marker = map.addMarker(markerOptions);
            marker.setInfoWindowEnable(false);
            // Kept in the overlay list so that clearRouteOverlays removes it on the next start,
            // reroute or stop.
            milestoneMarkers.add(marker);
        }
    }

    private void fitRouteBounds() {
        if (route == null) {
            return;
        }
        List<LatLng> points = route.getRoutePoints();
        if (points != null && !points.isEmpty()) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            boundsBuilder.include(points);
            // The first overview fit jumps the camera. Repeated fits animate over 500 ms.
            if (overviewStep == 1) {
                map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                        boundsBuilder.build(),
                        paddingLeft, paddingTop, paddingRight,
                        paddingBottom));
            } else {
                map.animateCameraWithDuration(CameraUpdateFactory.newLatLngBoundsRect(
                        boundsBuilder.build(),
                        paddingLeft, paddingTop,
                        paddingRight, paddingBottom), 500);
            }

        }
    }

    private void fitRemainingRouteBounds() {
        if (route == null || currentRouteLocation == null) {
            return;
        }
        List<LatLng> points = route.getRoutePoints();
        if (points != null && !points.isEmpty()) {
            // Only the points from the current point index to the end are fitted. Example: with
            // 100 points and index 40, points 40 to 99 set the bounds.
            int pointIdx = currentRouteLocation.getPointIdx();
            // An index outside the list, such as -1, leaves the camera unchanged.
            if (pointIdx >= 0 && pointIdx < points.size()) {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                boundsBuilder.include(points.subList(pointIdx, points.size()));
                if (overviewStep == 1) {
                    map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                            boundsBuilder.build(),
                            paddingLeft, paddingTop, paddingRight,
                            paddingBottom));
                } else {
                    map.animateCameraWithDuration(CameraUpdateFactory.newLatLngBoundsRect(
                            boundsBuilder.build(),
                            paddingLeft, paddingTop,
                            paddingRight, paddingBottom), 500);
                }

            }
        }
    }

    private void initMyLocationStyle() {
        // The marker moves over 1000 ms, the same length as one erase animation, so the line end
        // and the marker advance together.
        myLocationStyle = new MyLocationStyle()
                .setEnableLocatorCircle(false)
                .setAnimation(true)
                .setDuration(1000)
                .myLocationType(1);
    }

    /**
     * Removes the milestone markers and the route polyline, which share one list, and cancels the
     * running erase animation. After this, routePolyline is null, so the next setupRouteLine call
     * creates a new line.
     */
    public void clearRouteOverlays() {
        for (Removable removable : milestoneMarkers) {
            if (removable != null) {
                removable.remove();
            }
        }
        milestoneMarkers.clear();
        // The polyline itself was already removed in the loop above; this drops the reference to
        // it.
        routePolyline = null;
        if (eraseAnimator != null) {
            eraseAnimator.cancel();
            eraseAnimator = null;
        }
    }

    public void setupRouteLine(List<LatLng> points) {
        if (points == null || points.isEmpty()) {
            return;
        }
        // When a line already exists it is reused, and the points passed in are not added again.
        if (routePolyline == null) {
            PolylineOptions routeLineOptions = new PolylineOptions()
                    .addAll(points) // 完整路径
                    .arrow(true)
                    .arrowTexture(BitmapDescriptorFactory
                                    .fromAsset("tencentmap/navisdk/color_arrow_texture.png"))
                    .color(0xFF00CC66)
                    .eraseColor(0xFFC2CBD6)
                    .lineType(0)
                    .arrowSpacing(100);
            routePolyline = map.addPolyline(routeLineOptions);
            // Stored with the markers so that one reset removes the line as well.
            milestoneMarkers.add(routePolyline);
        }

        // The level is set on every call, including when the line is reused.
        routePolyline.setLevel(1);
    }

    private void applyCameraMode(NavMode mode) {
        if (currentRouteLocation == null) {
            return;
        }
        NavLocation navLocation = currentRouteLocation.getAdsorbLocation();
        float direction = navLocation.getDirection();

        CameraUpdate update;
        // The bearing is the reverse of the route direction: for example, a direction of 90 gives
        // a bearing of 270.
        float bearing = 360f - direction;
        float tilt = 0f;
        LatLng location = navLocation.getLatLng();
        switch (mode) {
            case MODE_2D_TOWARDS_NORTH:
                overviewStep = 0;
                // 当前处于后台跟随(滑动地图后，又回到当前车位置)
                if (isAnimating) {
                    map.animateToNaviPosition(location, 0f, 0f, 18f, false);
                    return;
                }
                update = CameraUpdateFactory.newCameraPosition(
                        CameraPosition.builder().
                                target(location).
                                bearing(0f).
                                tilt(0f).
                                zoom(18f)
                                .build());
                // Otherwise the camera jumps at once to a north-up, flat view at zoom 18, centred
                // on the matched position.
                map.moveToNavPosition(update, location);
                break;
            case MODE_3D_TOWARDS_UP:
                overviewStep = 0;
                tilt = 40f;
                bearing = 360f - direction;
                // 当前处于后台跟随(滑动地图后，又回到当前车位置)
                if (isAnimating) {
                    // The animated 3D move uses a 40° tilt, a bearing that turns with the
                    // direction of travel, and zoom 18.
                    map.animateToNaviPosition(location, bearing, tilt, 18f, true);
                    return;
                }
                update = CameraUpdateFactory.newCameraPosition(
                        CameraPosition.builder().
                                target(location).
                                bearing(bearing).
                                tilt(tilt).
                                zoom(18f)
                                .build());
                map.moveToNavPosition(update, location);
                break;
            case MODE_OVERVIEW:
                // 俯视模式
                overviewStep = overviewStep + 1;
                fitRouteBounds();
                break;
            case MODE_REMAINING_OVERVIEW:
                overviewStep = overviewStep + 1;
                fitRemainingRouteBounds();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the matched, route-adsorbed position into an android Location and hands it to the
     * location layer. The phone's direction is used for the bearing unless it equals -1, in which
     * case the route direction is used.
     */
    public void pushLocationToMap() {
        if (currentRouteLocation != null) {
            NavLocation point = currentRouteLocation.getAdsorbLocation();
            Location finalLocation = new Location("Provider:" + point.getProvider());
            finalLocation.setLatitude(point.getLatLng().latitude);
            finalLocation.setLongitude(point.getLatLng().longitude);
            finalLocation.setAltitude(point.getLatLng().altitude);
            finalLocation.setAccuracy(point.getAccuracy());
            if (point.getPhoneDirection() != -1) {
                finalLocation.setBearing(point.getPhoneDirection());
            } else {
                finalLocation.setBearing(point.getDirection());
            }
            finalLocation.setSpeed(point.getSpeed());
            finalLocation.setTime(point.getTimestamp());
            updateMyLocation(finalLocation);
        }
    }

    /**
     * A frame interval below 1000 starts a new animator from the last fix to the current one.
     * Otherwise the line is trimmed once straight to the current fix.
     */
    private void animateRouteErase(long frameInterval) {
        if (eraseAnimator != null) {
            eraseAnimator.cancel();
        }
        if (frameInterval < 1000) {
            eraseAnimator = new PositionAnimator(
                    System.currentTimeMillis(),
                    lastRouteLocation == null ? null :
                            lastRouteLocation.getAdsorbLocation().getLatLng(),
                    currentRouteLocation.getAdsorbLocation().getLatLng(),
                    frameInterval
            );
            eraseAnimator.start();
        } else {
            trimRouteLine(currentRouteLocation.getAdsorbLocation().getLatLng());
        }
    }

    /**
     * Erases the polyline up to lastRouteLocation's point index and then on to the given position.
     */
    private void trimRouteLine(LatLng position) {
        if (route == null || routePolyline == null || lastRouteLocation == null) {
            return;
        }
        // 确保位置变化
        if (lastFollowLatLng != null && position != null &&
                Math.abs(position.latitude - lastFollowLatLng.latitude) < 0.00002
                && Math.abs(
                position.longitude - lastFollowLatLng.longitude) < 0.00002)
        {
            return;
        }
        lastFollowLatLng = position;
        // The index comes from the previous fix, so the erase reaches up to that point index and
        // then runs straight to the new position.
        int lastPointIdx = lastRouteLocation.getPointIdx();
        List<LatLng> mapPoints = routePolyline.getPoints();
        // The index must leave at least one point after it, so eraseTo always has a segment ahead
        // of that index.
        if (mapPoints != null && !mapPoints.isEmpty()
                && lastPointIdx > -1 && position != null &&
                lastPointIdx < mapPoints.size() - 1)
        {
            routePolyline.eraseTo(lastPointIdx, position);
        }
    }

    /**
     * A Runnable that re-posts itself on mainHandler. Each run moves a point part of the way from
     * fromLatLng to toLatLng, in proportion to the time since startTime, and trims the line to
     * that point.
     */
    public class PositionAnimator implements Runnable {

        private final long startTime;
        private final LatLng fromLatLng;
        private final LatLng toLatLng;
        private final long frameInterval;
        private boolean cancelled = false;

        public PositionAnimator(long startTime, LatLng fromLatLng, LatLng toLatLng, long frameInterval) {
            this.startTime = startTime;
            this.fromLatLng = fromLatLng;
            this.toLatLng = toLatLng;
            this.frameInterval = frameInterval;
        }

        public void cancel() {
            cancelled = true;
            // Setting the flag stops a run that is already queued, and removeCallbacks drops any
            // post still pending.
            mainHandler.removeCallbacks(this);
        }

        public void start() {
            mainHandler.post(this);
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            if (toLatLng == null) {
                return;
            }
            if (fromLatLng == null) {
                trimRouteLine(toLatLng);
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Time is measured from the moment the animator was created, not from the last frame,
            // so a late frame catches up instead of lagging.
            float elapsed = currentTime - startTime;
            // Progress is elapsed time over 1000 ms: 500 ms after start the point is half of the
            // way to the target. Values outside 0 to 1 end the animation.
            float progress = elapsed / 1000.0f;
            if (progress > 1.0f || progress < 0.0f) {
                return;
            }
            // Linear interpolation: from (30.0, 120.0) to (30.0002, 120.0004) at progress 0.5
            // gives (30.0001, 120.0002).
            double lat = fromLatLng.latitude +
                    (toLatLng.latitude - fromLatLng.latitude) * progress;
            double lng = fromLatLng.longitude +
                    (toLatLng.longitude - fromLatLng.longitude) * progress;
            LatLng targetLatLng = new LatLng(lat, lng);
            trimRouteLine(targetLatLng);
            // 把距离平均到每一次动画上
            if (elapsed + frameInterval > 1000.0f) {
                return;
            }
            mainHandler.postDelayed(this, this.frameInterval);
        }
    }
}
