// Stand-in for the Tencent location SDK's NPD map-data download manager (com.tencent.map.geolocation.npd): keeps its config.
package com.tencent.map.geolocation.npd;

import com.tencent.map.geolocation.routematch.bean.init.LocationConfig;

public class NpdDownloadMgr {
    public static final NpdDownloadMgr INSTANCE = new NpdDownloadMgr();
    public volatile LocationConfig config;

    public static NpdDownloadMgr getInstance() {
        return INSTANCE;
    }

    public void setLocationConfig(LocationConfig config) {
        this.config = config;
    }
}
