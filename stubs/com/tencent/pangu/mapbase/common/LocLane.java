// Stand-in for the Tencent map base library's located lane (com.tencent.pangu.mapbase.common): keeps what it is given.
package com.tencent.pangu.mapbase.common;

import java.util.List;

public class LocLane {
    public float curLaneMatchConf;
    public int laneType;
    public List<LocLine> locLines;

    public void setCurLaneMatchConf(float v) {
        curLaneMatchConf = v;
    }

    public void setLaneType(int v) {
        laneType = v;
    }

    public void setLocLines(List<LocLine> v) {
        locLines = v;
    }
}
