// Stand-in for the Tencent map base library's HD guide-area match result (com.tencent.pangu.mapbase.common.hd): keeps what it is given.
package com.tencent.pangu.mapbase.common.hd;

import com.tencent.pangu.mapbase.common.PosPoint;

public class HDGuideAreaMatchResult {
    public long timestamp;
    public int workMode;
    public String routeId;
    public String guideAreaMatchedId;
    public int laneMatchedIndex;
    public boolean isMain;
    public int logoDisplayType;
    public PosPoint freePoint;
    public PosPoint laneMatchedPos;

    public void setTimestamp(long v) {
        timestamp = v;
    }

    public void setWorkMode(int v) {
        workMode = v;
    }

    public void setRouteId(String v) {
        routeId = v;
    }

    public void setGuideAreaMatchedId(String v) {
        guideAreaMatchedId = v;
    }

    public void setLaneMatchedIndex(int v) {
        laneMatchedIndex = v;
    }

    public void setIsMain(boolean v) {
        isMain = v;
    }

    public void setLogoDisplayType(int v) {
        logoDisplayType = v;
    }

    public void setFreePoint(PosPoint v) {
        freePoint = v;
    }

    public void setLaneMatchedPos(PosPoint v) {
        laneMatchedPos = v;
    }
}
