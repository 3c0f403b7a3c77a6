/*
 * The top layer of the drive navigation view: other drive layers are added under it and route-tap
 * callbacks are registered on it. It also carries the auto-zoom, route element and route style
 * configs, which backup routes are shown, the nav mode and whether the view follows.
 */
package com.tencent.navix.api.layer;

import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.RouteElementConfig;
import com.tencent.navix.api.config.RouteStyleConfig;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.navigator.NavigatorDrive;

import java.util.List;

/**
 * Root layer of the drive navigation view.
 */
public interface NavigatorLayerRootDrive extends NavigatorLayer<NavigatorDrive> {
    interface ActionCallback {
        /** A route line on the map was tapped. */
        void onRouteClicked(String routeId);
    }

    void addActionCallback(ActionCallback callback);

    void removeActionCallback(ActionCallback callback);

    void addViewLayer(NavigatorLayer<NavigatorDrive> layer);

    void removeViewLayer(NavigatorLayer<NavigatorDrive> layer);

    MapAutoScaleConfig getMapAutoScaleConfig();

    void setAutoScaleConfig(MapAutoScaleConfig config);

    RouteElementConfig getRouteElementConfig();

    void setRouteElementConfig(RouteElementConfig config);

    RouteStyleConfig getRouteStyleConfig();

    void setRouteStyleConfig(RouteStyleConfig config);

    /**
     * Hides or shows the given backup routes by id, as hide says.
     */
    void setBackupRoutesHidden(List<String> routeIds, boolean hide);

    void setRouteElementHidden(boolean hidden);

    void setNavMode(NavMode navMode);

    void setFollowed(boolean followed);
}
