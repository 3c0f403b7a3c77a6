// Stand-in for the Tencent fused-location (FLP) manager (com.tencent.map.geolocation.routematch). Plain: keeps the navi type and whether lane groups are listened to.
package com.tencent.map.geolocation.routematch;

public class TxFlpManager {
    public static final TxFlpManager INSTANCE = new TxFlpManager();
    public volatile int naviType;
    public volatile boolean laneGroupListening;

    public static TxFlpManager getInstance() {
        return INSTANCE;
    }

    public void addLaneGroupListener() {
        laneGroupListening = true;
    }

    public void setNaviType(int type) {
        naviType = type;
    }
}
