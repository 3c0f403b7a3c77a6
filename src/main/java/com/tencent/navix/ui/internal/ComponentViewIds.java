/*
 * Maps each UI component constant to the layout view IDs that render it, so a caller can treat all
 * the views of one component together. Some components span several views. Continue, toast tips,
 * zoom controller and any other constant map to none, and get an empty array rather than null.
 */
package com.tencent.navix.ui.internal;

import com.tencent.navix.publish.R;
import com.tencent.navix.ui.api.config.UIComponentConfig;

public class ComponentViewIds {
   /**
    * Returns a new array on each call, so a caller may change it freely. A null component throws
    * NullPointerException from the enum switch.
    */
   public static int[] getViewIds(UIComponentConfig.UIComponent component) {
      switch (component) {
         case INFO_VIEW:
            return new int[]{R.id.navix_ui_info};
         case ENLARGE_INFO_VIEW:
            return new int[]{R.id.navix_ui_enlarged};
         case GUIDE_LANE_VIEW:
            // Lane guidance spans three separate views, so all three IDs belong to this one
            // component.
            return new int[]{R.id.navix_ui_guide_lane, R.id.navix_ui_guide_lane_on_marker4k, R.id.navix_ui_guide_lane_zone_monitor};
         case BOTTOM_PANEL_VIEW:
            return new int[]{R.id.navix_ui_bottom_view};
         case SPEED_VIEW_VIEW:
            return new int[]{R.id.navix_ui_speed_view, R.id.navix_ui_info_speed_view};
         case SERVICE_AREA_VIEW:
            return new int[]{R.id.navix_ui_rest_area};
         case ROAD_LIMIT_VIEW:
            return new int[]{R.id.navix_ui_road_limit};
         case TRAFFIC_BAR_VIEW:
            return new int[]{R.id.navix_ui_bottom_horizontal_traffic_bar};
         case ROUTE_EXPLAIN_VIEW:
            return new int[]{R.id.navix_ui_route_explain};
         case CONTINUE_VIEW:
            // A zero-length result means there is no view to act on, and a loop over it simply
            // does nothing.
            return new int[0];
         case TOAST_TIPS_VIEW:
            return new int[0];
         case PREVIEW_SWITCH_VIEW:
            return new int[]{R.id.navix_ui_button_preview};
         case ROAD_TYPE_SWITCH_VIEW:
            return new int[]{R.id.navix_ui_button_on_side_road, R.id.navix_ui_button_on_bridge};
         case MAP_TRAFFIC_SWITCH_VIEW:
            return new int[]{R.id.navix_ui_button_traffic};
         case ZOOM_CONTROLLER_VIEW:
            return new int[0];
         case TTS_MUTE_SWITCH_VIEW:
            return new int[]{R.id.navix_ui_button_tts};
         case REROUTE_SWITCH_VIEW:
            return new int[]{R.id.navix_ui_button_refresh};
         case OVER_SPEED_ANIMATION_VIEW:
            return new int[]{R.id.navix_ui_overspeeding_anim_left_view, R.id.navix_ui_overspeeding_anim_right_view};
         default:
            return new int[0];
      }
   }
}
