/*
 * Toggles and styling values for the route's drawn elements. Each field has a setter that only
 * assigns it, with no range or format checks, so any value given reaches the engine unchanged.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCRouteElementConfig extends JceStruct {
    /**
     * All six flags default to false, and the colors and width scale default to 0, until their
     * setters run.
     */
    public boolean turn_arrow_enable_, camera_marker_enable_, camera_dist_enable_, traffic_bubble_enable_, traffic_light_enable_, is_3D_;
    public int arrow_color_, border_color_, shadow_color_;
    /**
     * A multiplier on line width; it stays 0.0 unless setWidth_scale_ is called.
     */
    public float width_scale_;

    public void setTurn_arrow_enable_(boolean v) { turn_arrow_enable_ = v; }
    public void setCamera_marker_enable_(boolean v) { camera_marker_enable_ = v; }
    public void setCamera_dist_enable_(boolean v) { camera_dist_enable_ = v; }
    public void setTraffic_bubble_enable_(boolean v) { traffic_bubble_enable_ = v; }
    public void setTraffic_light_enable_(boolean v) { traffic_light_enable_ = v; }
    public void setArrow_color_(int v) { arrow_color_ = v; }
    public void setBorder_color_(int v) { border_color_ = v; }
    public void setShadow_color_(int v) { shadow_color_ = v; }
    public void setIs_3D_(boolean v) { is_3D_ = v; }
    public void setWidth_scale_(float v) { width_scale_ = v; }
}
