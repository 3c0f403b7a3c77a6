// Stand-in for the Tencent fusion-location SDK's per-satellite GSV entry interface.
package com.tencent.map.fusionlocation;

public interface GsvSignalSatelliteInfo {
    int getAzimuth();

    int getConstellationType();

    int getElevation();

    int getPrn();

    int getSnrL1();

    boolean usedInFix();
}
