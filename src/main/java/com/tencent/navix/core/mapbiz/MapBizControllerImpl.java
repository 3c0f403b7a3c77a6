/*
 * Forwards each map-layer setting to one MapBizChannel, converting API config objects into engine
 * structs first. It keeps the last route style and route element configs so they can be read back.
 * The constructor makes this object the channel's callback, so the engine calls back into
 * loadBubbleResource for bitmaps and into onRouteClicked for taps. Until setRouteStyleConfig has
 * run, a texture request by name yields null. Route taps fan out to the registered action
 * callbacks.
 */
package com.tencent.navix.core.mapbiz;

import android.content.Context;
import android.graphics.RectF;

import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.RouteElementConfig;
import com.tencent.navix.api.config.RouteStyleConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.core.common.jce.navcore.JCDriveRouteStyleConfig;
import com.tencent.navix.core.common.jce.navcore.JCEnlargedOverlayUiStyle;
import com.tencent.navix.core.common.jce.navcore.JCNavMapBackupBubbleDrawResourceInfo;
import com.tencent.navix.core.common.jce.navcore.JCNavMapCameraDrawResourceInfo;
import com.tencent.navix.core.common.jce.navcore.JCNavMapDrawResource;
import com.tencent.navix.core.common.jce.navcore.JCNavMapMarkerDrawResourceInfo;
import com.tencent.navix.core.common.jce.navcore.JCNavMapRouteRedLightCountdownResourceInfo;
import com.tencent.navix.core.common.jce.navcore.JCNavMapRouteTrafficDrawResourceInfo;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MapBizLayer over the native MapBiz module: settings go down the MapBizChannel (configs converted
 * to JCE structs); the engine asks back for bubble bitmaps and route textures and reports route taps.
 */
public class MapBizControllerImpl implements MapBizLayer, MapBizChannel.MapBizCallback {
    /**
     * Owns the native side: every setter below goes through it, and getNativeHandle reports its
     * handle.
     */
    private final MapBizChannel channel = new MapBizChannel();
    /**
     * Copy-on-write list, so onRouteClicked walks a snapshot and a callback that removes itself
     * during a tap does not disturb the loop.
     */
    private final List<NavigatorLayerRootDrive.ActionCallback> actionCallbacks = new CopyOnWriteArrayList<>();
    private RouteStyleConfig routeStyleConfig;
    private RouteElementConfig routeElementConfig;
    /**
     * Holds the textures built by the last setRouteStyleConfig. It is null until then, so String
     * requests in loadBubbleResource return null.
     */
    private RouteStyleBitmaps routeStyleBitmaps;

    public MapBizControllerImpl() {
        // Registered in the constructor, so the channel already has its callback before bind is
        // called.
        channel.setCallback(this);
    }

    @Override
    public void setNavMode(NavMode navMode) {
        channel.setNavMode(navMode);
    }

    @Override
    public void setFollowed(boolean followed) {
        channel.setFollowed(followed);
    }

    @Override
    public void setNightMode(boolean isNightMode) {
        channel.setNightMode(isNightMode);
    }

    @Override
    public void setRouteElementHidden(boolean isHidden) {
        channel.setRouteElementHidden(isHidden);
    }

    @Override
    public void setVisibleRect(RectF rect) {
        // The rectangle is passed as its four edges; a null rect throws a NullPointerException
        // here.
        channel.setVisibleRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void clearRouteData() {
        channel.clearRouteData();
    }

    @Override
    public void setRouteElementConfig(RouteElementConfig config) {
        // Kept as given, so getRouteElementConfig returns the caller's object and not the
        // converted struct.
        routeElementConfig = config;
        channel.setRouteElementConfig(MapBizConfigConverter.toRouteElementConfig(config));
    }

    @Override
    public void setAutoScaleConfig(MapAutoScaleConfig config) {
        channel.setAutoScaleConfig(MapBizConfigConverter.toMapAutoScaleConfig(config));
    }

    @Override
    public void setBackupRoutesHidden(List<String> followRouteIds, boolean hidden) {
        channel.setBackupRoutesHidden(MapBizConfigConverter.toRoutesHiddenParams(followRouteIds, hidden));
    }

    @Override
    public void setExtraPointsOfOverview(List<LatLng> latLngs) {
        channel.setExtraPointsOfOverview(MapBizConfigConverter.toExtraPointsOfOverviewParams(latLngs));
    }

    /** Builds the four route textures and sends their names; the engine loads them by name. */
    @Override
    public void setRouteStyleConfig(RouteStyleConfig config) {
        routeStyleConfig = config;
        // A new bitmap set is built on every call and replaces the one that loadBubbleResource
        // reads from.
        routeStyleBitmaps = new RouteStyleBitmaps(config);
        // Only the four texture fields of the struct are set here; the other fields keep their
        // defaults.
        JCDriveRouteStyleConfig style = new JCDriveRouteStyleConfig();
        style.day_main_texture_ = routeStyleBitmaps.dayMainRouteKey;
        style.night_main_texture_ = routeStyleBitmaps.nightMainRouteKey;
        style.day_backup_texture_ = routeStyleBitmaps.dayBackupRouteKey;
        style.night_backup_texture_ = routeStyleBitmaps.nightBackupRouteKey;
        channel.setRouteStyleConfig(style);
    }

    @Override
    public RouteStyleConfig getRouteStyleConfig() {
        return routeStyleConfig;
    }

    @Override
    public RouteElementConfig getRouteElementConfig() {
        return routeElementConfig;
    }

    @Override
    public void setEnlargeOverlayUiStyle(JCEnlargedOverlayUiStyle config) {
        channel.setEnlargeOverlayUiStyle(config);
    }

    @Override
    public void setPaddingForNav(float left, float top, float right, float bottom) {
        channel.setPaddingForNav(left, top, right, bottom);
    }

    @Override
    public void setScreenConfig(float logicalDensity, float physicalDensity, float ratio) {
        channel.setScreenConfig(logicalDensity, physicalDensity, ratio);
    }

    @Override
    public void setCenterOffset(float xScale, float yScale) {
        channel.setCenterOffset(xScale, yScale);
    }

    /**
     * Has no effect: the navigator is not stored.
     */
    @Override
    public void setNavigator(NavigatorDrive navigator) {
    }

    @Override
    public void addActionCallback(NavigatorLayerRootDrive.ActionCallback actionCallback) {
        // Null and duplicate callbacks are ignored, so each callback hears a tap once.
        if (actionCallback != null && !actionCallbacks.contains(actionCallback)) {
            actionCallbacks.add(actionCallback);
        }
    }

    @Override
    public void removeActionCallback(NavigatorLayerRootDrive.ActionCallback actionCallback) {
        // Removing a callback that was never added does nothing.
        actionCallbacks.remove(actionCallback);
    }

    @Override
    public void bind(Context context, long mapHandle) {
        // Only the map handle is passed on, paired with 0L as the channel's second argument.
        channel.bind(mapHandle, 0L);
    }

    /** Clears the routes; the layer stays bound to its map for the next navigation. */
    @Override
    public void reset() {
        channel.clearRouteData();
    }

    @Override
    public long getNativeHandle() {
        return channel.getNativeHandle();
    }

    @Override
    public void onStart() {
        // onStart and onStop map onto the channel's resume and pause.
        channel.onResume();
    }

    @Override
    public void onStop() {
        channel.onPause();
    }

    @Override
    public void onRouteClicked(String routeId) {
        // Each tap goes to every registered callback, in registration order.
        for (NavigatorLayerRootDrive.ActionCallback callback : actionCallbacks) {
            callback.onRouteClicked(routeId);
        }
    }

    /** Draws what the engine asks for: a route texture by name, or the bitmap of a bubble or marker. */
    @Override
    public JCNavMapDrawResource loadBubbleResource(int bubbleType, Object info) {
        // The name defaults to the bubble type as text, so type 3 gives "3". Only a String info
        // replaces it, with the texture name.
        android.graphics.Bitmap bitmap = null;
        String name = String.valueOf(bubbleType);
        if (info instanceof String) {
            name = (String) info;
            // Texture names resolve only after setRouteStyleConfig has built the bitmaps.
            bitmap = routeStyleBitmaps == null ? null : routeStyleBitmaps.getBitmap(name);
        } else if (info instanceof JCNavMapMarkerDrawResourceInfo) {
            bitmap = MapBubbleRenderer.createMarkerBitmap((JCNavMapMarkerDrawResourceInfo) info);
        } else if (info instanceof JCNavMapBackupBubbleDrawResourceInfo) {
            bitmap = MapBubbleRenderer.createBackupBubbleBitmap((JCNavMapBackupBubbleDrawResourceInfo) info);
        } else if (info instanceof JCNavMapCameraDrawResourceInfo) {
            bitmap = MapBubbleRenderer.createCameraBubbleBitmap((JCNavMapCameraDrawResourceInfo) info);
        } else if (info instanceof JCNavMapRouteTrafficDrawResourceInfo) {
            bitmap = MapBubbleRenderer.createTrafficBubbleBitmap((JCNavMapRouteTrafficDrawResourceInfo) info);
        } else if (info instanceof JCNavMapRouteRedLightCountdownResourceInfo) {
            bitmap = MapBubbleRenderer.createRedLightCountdownBitmap((JCNavMapRouteRedLightCountdownResourceInfo) info);
        }
        // An info of any other type, or a null bitmap, gives the engine null instead of a
        // resource.
        return bitmap == null ? null : new JCNavMapDrawResource(name, bitmap);
    }
}
