/*
 * Engine struct that holds the enlarged overlay's placement, look and visibility, together with
 * its pattern data.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public class JCEnlargedOverlayUiStyle extends JceStruct {
    public ArrayList<Integer> bounds_;
    public ArrayList<Integer> corners_;
    public boolean dark_mode_;
    public boolean visible;
    public JCNavEnlargedMapInfo data_info;
}
