/*
 * Traffic bubble request that pairs the shared bubble fields in theSuper with an extra type and
 * light text.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

public class JCNavMapRouteTrafficDrawResourceInfo extends JceStruct {
    public JCNavMapBubbleDrawResourceInfo theSuper = new JCNavMapBubbleDrawResourceInfo();
    public int extra_type_;
    public String light_text_;
}
