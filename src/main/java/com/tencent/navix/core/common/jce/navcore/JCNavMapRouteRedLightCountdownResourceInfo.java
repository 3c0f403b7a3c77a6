/*
 * Traffic-light countdown bubble: the shared bubble fields sit in theSuper, with the light state
 * and the remaining time alongside.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCNavMapRouteRedLightCountdownResourceInfo extends JceStruct {
    public JCNavMapBubbleDrawResourceInfo theSuper = new JCNavMapBubbleDrawResourceInfo();
    /** 0 red, 1 green, 2 yellow, -1 none. */
    public int light_type;
    /**
     * Starts at 0, the Java default, until it is assigned.
     */
    public int remain_time;
}
