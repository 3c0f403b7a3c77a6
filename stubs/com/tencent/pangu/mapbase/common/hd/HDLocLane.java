// Stand-in for the Tencent map base library's HD located lane (com.tencent.pangu.mapbase.common.hd): keeps what it is given.
package com.tencent.pangu.mapbase.common.hd;

import com.tencent.pangu.mapbase.common.LocLane;

public class HDLocLane {
    public long laneID;
    public LocLane locLane;

    public void setLaneID(long v) {
        laneID = v;
    }

    public void setLocLane(LocLane v) {
        locLane = v;
    }
}
