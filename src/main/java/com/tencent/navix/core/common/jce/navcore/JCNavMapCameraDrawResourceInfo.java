/*
 * Camera bubble request: the shared bubble fields sit in theSuper, created at construction,
 * alongside the camera list and a remaining distance.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public class JCNavMapCameraDrawResourceInfo extends JceStruct {
    public JCNavMapBubbleDrawResourceInfo theSuper = new JCNavMapBubbleDrawResourceInfo();
    public ArrayList<JCNavMapDrawCamera> cameras;
    public int remain_distance;
}
