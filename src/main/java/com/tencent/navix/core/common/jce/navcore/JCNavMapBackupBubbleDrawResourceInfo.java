/*
 * Backup-route bubble request: the shared bubble fields sit in theSuper, which is created up
 * front, and the differences are held as strings.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCNavMapBackupBubbleDrawResourceInfo extends JceStruct {
    public JCNavMapBubbleDrawResourceInfo theSuper = new JCNavMapBubbleDrawResourceInfo();
    public String time_diff_, distance_diff_, light_diff_;
}
