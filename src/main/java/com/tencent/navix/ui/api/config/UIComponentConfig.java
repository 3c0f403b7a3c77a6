package com.tencent.navix.ui.api.config;

/**
 * Components of the navigation UI that can be configured one by one.
 */
public class UIComponentConfig {
    public enum UIComponent {
        INFO_VIEW, ENLARGE_INFO_VIEW, GUIDE_LANE_VIEW, BOTTOM_PANEL_VIEW, SPEED_VIEW_VIEW, SERVICE_AREA_VIEW,
        ROAD_LIMIT_VIEW, TRAFFIC_BAR_VIEW, ROUTE_EXPLAIN_VIEW, CONTINUE_VIEW, TOAST_TIPS_VIEW, PREVIEW_SWITCH_VIEW,
        ROAD_TYPE_SWITCH_VIEW, MAP_TRAFFIC_SWITCH_VIEW, ZOOM_CONTROLLER_VIEW, TTS_MUTE_SWITCH_VIEW,
        REROUTE_SWITCH_VIEW, OVER_SPEED_ANIMATION_VIEW
    }
}
