// Stand-in for the Tencent SDK's GNSS status analysis: counts visible and used satellites per
// constellation from a GnssStatus, or from a legacy GpsStatus by PRN range.
package com.tencent.map.geolocation.util;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;

import com.tencent.map.fusionlocation.model.TencentGnssInfo;

import location.engine.AppFlags;

public class GnssStatusAnalysis {
    public static TencentGnssInfo processGnssStatus(Object status) {
        TencentGnssInfo info = new TencentGnssInfo();
        if (status instanceof GnssStatus) {
            GnssStatus s = (GnssStatus) status;
            for (int i = 0; i < s.getSatelliteCount(); i++) info.add(s.getConstellationType(i), s.usedInFix(i));
        } else if (status instanceof GpsStatus) {
            for (GpsSatellite s : ((GpsStatus) status).getSatellites()) info.add(AppFlags.constellationOf(s.getPrn()), s.usedInFix());
        }
        return info;
    }
}
