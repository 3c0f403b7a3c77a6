// Stand-in for the Tencent route-match SDK's match result: the fix it was made from, a match status
// and a position type.
package com.tencent.map.geolocation.routematch.bean.callback;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;

public class MatchLocation {
    private final TencentGeoLocation lastTencentGeoLocation;
    private final int matchStatus;
    private final int posType;

    public MatchLocation(TencentGeoLocation lastTencentGeoLocation, int matchStatus, int posType) {
        this.lastTencentGeoLocation = lastTencentGeoLocation;
        this.matchStatus = matchStatus;
        this.posType = posType;
    }

    public TencentGeoLocation getLastTencentGeoLocation() { return lastTencentGeoLocation; }
    public int getMatchStatus() { return matchStatus; }
    public int getPosType() { return posType; }
}
