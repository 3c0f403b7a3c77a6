package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

/** Common part of the bubble draw requests: 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom. */
public class JCNavMapBubbleDrawResourceInfo extends JceStruct {
    public int bubble_direction_;
    public String text_content_;
}
