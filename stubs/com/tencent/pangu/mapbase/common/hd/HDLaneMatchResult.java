// Stand-in for the Tencent map base library's HD lane match result (com.tencent.pangu.mapbase.common.hd): keeps what it is given.
package com.tencent.pangu.mapbase.common.hd;

import com.tencent.pangu.mapbase.common.PosPoint;

import java.util.List;

public class HDLaneMatchResult {
    public long timestamp;
    public int workMode;
    public int curLaneNum;
    public float curLaneNumConf;
    public float totalLaneCntConf;
    public List<HDLocLane> locLane;
    public PosPoint freePoint;
    public PosPoint laneMatchedPos;
    public int laneMatchedIndex;
    public double slope;
    public int logoDisplayType;

    public void setTimestamp(long v) {
        timestamp = v;
    }

    public void setWorkMode(int v) {
        workMode = v;
    }

    public void setCurLaneNum(int v) {
        curLaneNum = v;
    }

    public void setCurLaneNumConf(float v) {
        curLaneNumConf = v;
    }

    public void setTotalLaneCntConf(float v) {
        totalLaneCntConf = v;
    }

    public void setLocLane(List<HDLocLane> v) {
        locLane = v;
    }

    public void setFreePoint(PosPoint v) {
        freePoint = v;
    }

    public void setLaneMatchedPos(PosPoint v) {
        laneMatchedPos = v;
    }

    public void setLaneMatchedIndex(int v) {
        laneMatchedIndex = v;
    }

    public void setSlope(double v) {
        slope = v;
    }

    public void setLogoDisplayType(int v) {
        logoDisplayType = v;
    }
}
