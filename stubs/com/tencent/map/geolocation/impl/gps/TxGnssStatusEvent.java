// Stand-in for the Tencent SDK's GNSS status event: carries a GnssStatus (API 24+) or GpsStatus.
package com.tencent.map.geolocation.impl.gps;

public class TxGnssStatusEvent {
    public Object gnssStatus;
}
