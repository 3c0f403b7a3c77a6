// Stand-in for the Tencent route matcher's match-result listener (com.tencent.map.geolocation.routematch.api).
package com.tencent.map.geolocation.routematch.api;

import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;

public interface PosMatchResultListener {
    void onMatchResultUpdate(MatchLocation location);
}
