// Stand-in for the Tencent map base library's high-frequency location interface (com.tencent.pangu.mapbase.common.hd).
package com.tencent.pangu.mapbase.common.hd;

import com.tencent.pangu.mapbase.common.LocMappedSceneResult;
import com.tencent.pangu.mapbase.common.ObstacleDescriptor;

import java.util.List;

public interface HighFreqLoc {
    float getAcc();

    double getAltitude();

    int getFrequency();

    List<HDGuideAreaMatchResult> getHDGuideAreaMatchResult();

    HDLaneMatchResult getHDLaneMatchResult();

    double getLatitude();

    double getLongitude();

    List<ObstacleDescriptor> getObstacleInfos();

    double getQw();

    double getQx();

    double getQy();

    double getQz();

    LocMappedSceneResult getSceneResult();

    float getSpeed();

    long getTimeStamp();

    int getVdrStatus();

    float getYaw();
}
