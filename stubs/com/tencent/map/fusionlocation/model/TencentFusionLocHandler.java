// Stand-in for the Tencent fusion-location SDK's route-match engine handle: keeps the handle.
package com.tencent.map.fusionlocation.model;

public class TencentFusionLocHandler {
    private final long handle;

    public TencentFusionLocHandler(long handle) {
        this.handle = handle;
    }

    public long getFusionLocationEngineHandler() {
        return handle;
    }
}
