// Stand-in for the Tencent route matcher's route match result (com.tencent.map.geolocation.routematch.bean.callback): keeps the matched point.
package com.tencent.map.geolocation.routematch.bean.callback;

import com.tencent.pangu.mapbase.common.PosPoint;

public class MatchResult {
    public PosPoint matchPos;

    public PosPoint getMatchPos() {
        return matchPos;
    }
}
