// Stand-in for the Tencent route matcher's match record (com.tencent.map.geolocation.routematch.bean.callback): keeps what its parser fills in.
package com.tencent.map.geolocation.routematch.bean.callback;

import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.pangu.mapbase.common.PosPoint;

import java.util.ArrayList;
import java.util.List;

public class MatchLocation {
    /** The road match: matched point and link id. */
    public static class RoadMatchResult {
        public PosPoint matchPos;
        public long linkId;

        public PosPoint getMatchPos() {
            return matchPos;
        }

        public long getLinkId() {
            return linkId;
        }
    }

    public final List<MatchResult> routeResult = new ArrayList<>();
    public final RoadMatchResult roadMatchResult = new RoadMatchResult();
    public TencentGeoLocation lastTencentGeoLocation;
    public PosPoint originPos;
    public int matchStatus, posType;

    public MatchLocation() {
    }

    public MatchLocation(TencentGeoLocation lastTencentGeoLocation, int matchStatus, int posType) {
        this.lastTencentGeoLocation = lastTencentGeoLocation;
        this.matchStatus = matchStatus;
        this.posType = posType;
    }

    public List<MatchResult> getRouteResult() {
        return routeResult;
    }

    public TencentGeoLocation getLastTencentGeoLocation() {
        return lastTencentGeoLocation;
    }

    public void setLastTencentGeoLocation(TencentGeoLocation location) {
        lastTencentGeoLocation = location;
    }

    public PosPoint getOriginPos() {
        return originPos;
    }

    public RoadMatchResult getRoadMatchResult() {
        return roadMatchResult;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public int getPosType() {
        return posType;
    }
}
