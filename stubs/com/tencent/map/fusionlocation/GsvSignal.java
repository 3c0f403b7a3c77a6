// Stand-in for the Tencent fusion-location SDK's GSV (satellites in view) signal interface.
package com.tencent.map.fusionlocation;

import java.util.List;

public interface GsvSignal {
    List<GsvSignalSatelliteInfo> getSatelliteInfos();

    long getTickTime();

    int getUsedNum();

    int getGnssType();
}
