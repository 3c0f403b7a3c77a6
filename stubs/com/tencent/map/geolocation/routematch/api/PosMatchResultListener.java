// Stand-in for the Tencent route-match SDK's match result listener.
package com.tencent.map.geolocation.routematch.api;

import com.tencent.map.geolocation.routematch.bean.callback.MatchLocation;

public interface PosMatchResultListener {
    void onMatchResultUpdate(MatchLocation matchLocation);
}
