/*
 * Lists route ids together with one hidden flag for the engine; hidden_ defaults to false and both
 * setters only assign.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public class JCRoutesHiddenParams extends JceStruct {
    public ArrayList<String> route_ids_;
    public boolean hidden_;

    public void setRoute_ids_(ArrayList<String> v) { route_ids_ = v; }
    public void setHidden_(boolean v) { hidden_ = v; }
}
