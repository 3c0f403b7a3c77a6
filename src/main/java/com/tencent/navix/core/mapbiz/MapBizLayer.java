package com.tencent.navix.core.mapbiz;

import android.content.Context;
import android.graphics.RectF;

import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.RouteElementConfig;
import com.tencent.navix.api.config.RouteStyleConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.core.common.jce.navcore.JCEnlargedOverlayUiStyle;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

/**
 * Map business layer controlling how navigation is shown on the map.
 *
 */
public interface MapBizLayer {

    /**
     * Set the current NavMode.
     *
     * @param navMode The current NavMode.
     */
    void setNavMode(NavMode navMode);

    /**
     * Set if map navigating followed.
     *
     * @param followed true if yes
     */
    void setFollowed(boolean followed);

    /**
     * Set if night mode was enable
     *
     * @param isNightMode true if yes
     */
    void setNightMode(boolean isNightMode);

    /**
     * Set if route elements hidden
     *
     * @param isHidden true if yes
     */
    void setRouteElementHidden(boolean isHidden);

    /**
     * Set visible map area params.
     *
     * @param rect The visible rect
     */
    void setVisibleRect(RectF rect);

    /**
     * Delete all route datum in map.
     */
    void clearRouteData();

    /**
     * Set config if route element(e.g. navigation arrow) enabled or not
     *
     * @param config config
     */
    void setRouteElementConfig(RouteElementConfig config);

    /**
     * Set the map auto scale config.
     *
     * @param config config
     */
    void setAutoScaleConfig(MapAutoScaleConfig config);

    /**
     * Set if backup routes hidden
     *
     * @param followRouteIds route ids
     * @param hidden is hidden or not
     */
    void setBackupRoutesHidden(List<String> followRouteIds, boolean hidden);

    /**
     * Set extra points to the PREVIEW overview.
     */
    void setExtraPointsOfOverview(List<LatLng> latLngs);

    /**
     * Set config of the route style
     *
     * @param config config
     */
    void setRouteStyleConfig(RouteStyleConfig config);

    /**
     * Get current route style config
     *
     * @return current routeStyleConfig
     */
    RouteStyleConfig getRouteStyleConfig();

    /**
     * Get current route element config
     *
     * @return current route element config
     */
    RouteElementConfig getRouteElementConfig();

    /**
     * Set config of the enlarged overlay ui style
     *
     * @param config config
     */
    void setEnlargeOverlayUiStyle(JCEnlargedOverlayUiStyle config);

    /**
     * Set padding for nav
     *
     * @param left left padding
     * @param top top padding
     * @param right right padding
     * @param bottom bottom padding
     */
    void setPaddingForNav(float left, float top, float right, float bottom);

    /**
     * Set screen density config.
     * @param logicalDensity logical density
     * @param physicalDensity physical density
     * @param ratio density ratio
     */
    void setScreenConfig(float logicalDensity, float physicalDensity, float ratio);

    /**
     * Set center offset.
     * @param xScale xScale
     * @param yScale yScale
     */
    void setCenterOffset(float xScale, float yScale);

    /**
     * Set the drive navigator.
     *
     * @param navigator The drive navigator.
     */
    void setNavigator(NavigatorDrive navigator);

    /**
     * Add callback to listen update event.
     *
     * @param actionCallback The update event callback.
     */
    void addActionCallback(NavigatorLayerRootDrive.ActionCallback actionCallback);

    /**
     * Remove callback.
     *
     * @param actionCallback The update event callback.
     */
    void removeActionCallback(NavigatorLayerRootDrive.ActionCallback actionCallback);

    /**
     * Binds to the map view.
     *
     * @param context Android context
     * @param mapHandle QMap handle
     */
    void bind(Context context, long mapHandle);

    /**
     * Reset current MapBiz instance.
     */
    void reset();

    /**
     * Get the native handle.
     *
     * @return The native handle.
     */
    long getNativeHandle();


    /**
     * Called on start.
     */
    void onStart();

    /**
     * Called on stop.
     */
    void onStop();

}
