/*
 * Copies public-API map configuration objects into the JCE structures that MapBizChannel passes to
 * native code, one static method per structure. Each method allocates a fresh target object, fills
 * it field by field from the source and returns it. No state is kept between calls, so the methods
 * can be used in any order.
 */
package com.tencent.navix.core.mapbiz;

import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.RouteElementConfig;
import com.tencent.navix.core.common.jce.navcore.JCExtraPointsOfOverviewParams;
import com.tencent.navix.core.common.jce.navcore.JCLatLon;
import com.tencent.navix.core.common.jce.navcore.JCMapAutoScaleConfig;
import com.tencent.navix.core.common.jce.navcore.JCRouteElementConfig;
import com.tencent.navix.core.common.jce.navcore.JCRoutesHiddenParams;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class used to convert Java-side map configs to JNI JC configs.
 *
 */
public class MapBizConfigConverter {
    /**
     * Five on/off switches come straight from the config, while the arrow, border and shadow
     * colours, the 3D flag and the width scale are read from its nested turn-arrow config. One
     * route-element config thus becomes one flat native structure.
     */
    public static JCRouteElementConfig toRouteElementConfig(RouteElementConfig config) {
        JCRouteElementConfig cConfig = new JCRouteElementConfig();
        cConfig.setTurn_arrow_enable_(config.isTurnArrowEnable());
        cConfig.setCamera_marker_enable_(config.isCameraMarkerEnable());
        cConfig.setCamera_dist_enable_(config.isCameraDistanceEnable());
        cConfig.setTraffic_bubble_enable_(config.isTrafficBubbleEnable());
        cConfig.setTraffic_light_enable_(config.isTrafficLightEnable());
        cConfig.setArrow_color_(config.getTurnArrowConfig().getArrowColor());
        cConfig.setBorder_color_(config.getTurnArrowConfig().getBorderColor());
        cConfig.setShadow_color_(config.getTurnArrowConfig().getShadowColor());
        cConfig.setIs_3D_(config.getTurnArrowConfig().isIs3D());
        cConfig.setWidth_scale_(config.getTurnArrowConfig().getWidthScale());
        return cConfig;
    }

    /**
     * Only the enable flag and the minimum zoom level are carried over to the native auto-scale
     * structure.
     */
    public static JCMapAutoScaleConfig toMapAutoScaleConfig(MapAutoScaleConfig config) {
        JCMapAutoScaleConfig cConfig = new JCMapAutoScaleConfig();
        cConfig.setAuto_scale_enable_(config.isAutoScaleEnable());
        cConfig.setMin_zoom_level_(config.getMinZoomLevel());
        return cConfig;
    }

    public static JCRoutesHiddenParams toRoutesHiddenParams(List<String> routeIds,
                                                            boolean hidden) {
        JCRoutesHiddenParams cParams = new JCRoutesHiddenParams();
        // The ids are copied into a new ArrayList, so later changes to the caller's list do not
        // reach the params object.
        cParams.setRoute_ids_(new ArrayList<>(routeIds));
        cParams.setHidden_(hidden);
        return cParams;
    }

    public static JCExtraPointsOfOverviewParams toExtraPointsOfOverviewParams(
            List<LatLng> latLngs) {
        ArrayList<JCLatLon> jcPoints = new ArrayList<>();
        // Each LatLng becomes a JCLatLon with latitude first and longitude second, keeping input
        // order; an empty input list yields params with an empty point list.
        for (LatLng point : latLngs) {
            jcPoints.add(new JCLatLon(point.latitude, point.longitude));
        }
        return new JCExtraPointsOfOverviewParams(jcPoints);
    }
}
