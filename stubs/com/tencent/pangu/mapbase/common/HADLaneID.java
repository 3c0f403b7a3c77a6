// Stand-in for the Tencent map base library's HD lane id (com.tencent.pangu.mapbase.common).
package com.tencent.pangu.mapbase.common;

public class HADLaneID {
    public int laneId;
    public long tileId;
}
