// Stand-in for the Tencent map base library's guide-area centre line (com.tencent.pangu.mapbase.common.guidance): keeps what it is given.
package com.tencent.pangu.mapbase.common.guidance;

import com.tencent.pangu.mapbase.common.GeoCoordinateZ;

import java.util.List;

public class GuideAreaCenterLineData {
    /** A lane group of the area and the range of centre-line points it covers. */
    public static class LaneGroupMapping {
    }

    public List<GeoCoordinateZ> centerLine;
    public List<LaneGroupMapping> laneGroupMap;
    public String routeId = "";
    public long guideAreaId;
    public int status, guideAreaType;

    public List<GeoCoordinateZ> getCenterLine() {
        return centerLine;
    }

    public List<LaneGroupMapping> getLaneGroupMap() {
        return laneGroupMap;
    }

    public String getRouteId() {
        return routeId;
    }

    public long getGuideAreaId() {
        return guideAreaId;
    }

    public int getStatus() {
        return status;
    }

    public int getGuideAreaType() {
        return guideAreaType;
    }
}
