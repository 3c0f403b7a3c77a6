// Stand-in for the Tencent fusion-location SDK's GNSS summary: visible and used satellites per
// constellation (index = GnssStatus constellation type, 1 GPS .. 7 IRNSS).
package com.tencent.map.fusionlocation.model;

public class TencentGnssInfo {
    public final int[] visible = new int[8];
    public final int[] used = new int[8];

    public void add(int constellation, boolean usedInFix) {
        int c = constellation > 0 && constellation < 8 ? constellation : 0;
        visible[c]++;
        if (usedInFix) used[c]++;
    }

    public int getVisibleSatellite() { return sum(visible); }
    public int getusedSatellite() { return sum(used); }
    public int getVisGPSSatelliteNum() { return visible[1]; }
    public int getVisSBASSSatelliteNum() { return visible[2]; }
    public int getVisGLONASSSatelliteNum() { return visible[3]; }
    public int getVisQZSSSatelliteNum() { return visible[4]; }
    public int getVisBEIDOUSatelliteNum() { return visible[5]; }
    public int getVisGALILEOSatelliteNum() { return visible[6]; }
    public int getVisIRNSSSatelliteNum() { return visible[7]; }
    public int getUsedGPSSatelliteNum() { return used[1]; }
    public int getUsedSBASSSatelliteNum() { return used[2]; }
    public int getUsedGLONASSSatelliteNum() { return used[3]; }
    public int getUsedQZSSSatelliteNum() { return used[4]; }
    public int getUsedBEIDOUSatelliteNum() { return used[5]; }
    public int getUsedGALILEOSatelliteNum() { return used[6]; }
    public int getUsedIRNSSSatelliteNum() { return used[7]; }

    static int sum(int[] a) {
        int s = 0;
        for (int v : a) s += v;
        return s;
    }
}
