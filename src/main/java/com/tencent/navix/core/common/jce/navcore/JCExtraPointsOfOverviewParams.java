/*
 * Wraps a list of extra coordinates for the engine; the constructor stores the given list
 * reference without checks.
 */
package com.tencent.navix.core.common.jce.navcore;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public class JCExtraPointsOfOverviewParams extends JceStruct {
    public ArrayList<JCLatLon> points_;

    public JCExtraPointsOfOverviewParams(ArrayList<JCLatLon> points) {
        this.points_ = points;
    }
}
