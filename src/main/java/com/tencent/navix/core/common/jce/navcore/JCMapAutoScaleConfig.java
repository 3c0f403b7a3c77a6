/*
 * Auto-zoom settings for the engine: an enable flag and a minimum zoom level, each with a setter
 * that only assigns it.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCMapAutoScaleConfig extends JceStruct {
    public boolean auto_scale_enable_;
    public float min_zoom_level_;

    public void setAuto_scale_enable_(boolean v) { auto_scale_enable_ = v; }
    public void setMin_zoom_level_(float v) { min_zoom_level_ = v; }
}
