package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

/** Names of the route textures; the engine loads each through the bubble-resource callback. */
public class JCDriveRouteStyleConfig extends JceStruct {
    public String day_main_texture_, night_main_texture_, day_backup_texture_, night_backup_texture_;
}
