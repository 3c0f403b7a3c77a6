// Stand-in for the Tencent location SDK's location request: keeps its settings.
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval;
    private boolean allowGPS, allowCache, allowDeflectGPS, allowDirection;
    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) { this.interval = interval; return this; }
    public long getInterval() { return interval; }
    public TencentLocationRequest setAllowGPS(boolean allow) { allowGPS = allow; return this; }
    public TencentLocationRequest setAllowCache(boolean allow) { allowCache = allow; return this; }
    public TencentLocationRequest setAllowDeflectGPS(boolean allow) { allowDeflectGPS = allow; return this; }
    public TencentLocationRequest setAllowDirection(boolean allow) { allowDirection = allow; return this; }
    public TencentLocationRequest setRequestLevel(int level) { requestLevel = level; return this; }
}
