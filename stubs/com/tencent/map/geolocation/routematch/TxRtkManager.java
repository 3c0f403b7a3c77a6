// Stand-in for the Tencent RTK/SPP positioning engine. Plain: keeps the SPP listener and hands each
// SPP solution it is given (notifySppInfo) to that listener.
package com.tencent.map.geolocation.routematch;

import location.engine.SppPosition;

public class TxRtkManager {
    public interface TxSppInfoListener {
        void onSppInfoChange(SppPosition position);
    }

    public static final TxRtkManager INSTANCE = new TxRtkManager();
    public volatile TxSppInfoListener sppListener;

    public static TxRtkManager getInstance() {
        return INSTANCE;
    }

    public void setTxSppInfoListener(TxSppInfoListener listener) {
        sppListener = listener;
    }

    public void notifySppInfo(SppPosition position) {
        TxSppInfoListener l = sppListener;
        if (l != null) l.onSppInfoChange(position);
    }

    public volatile int naviType, routeMode;

    public void setNaviType(int type) {
        naviType = type;
    }

    public void setRouteMode(int mode) {
        routeMode = mode;
    }
}
