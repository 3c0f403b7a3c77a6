// Stand-in for the Tencent route matcher's NPD network module (com.tencent.map.geolocation.routematch.impl). Plain: keeps its flags.
package com.tencent.map.geolocation.routematch.impl;

public class PosMatchNetImpl {
    public volatile boolean initialized, npdDestroy, useNetwork;

    public void init() {
        initialized = true;
    }

    public void destroy() {
        initialized = false;
    }

    public void setNpdDestroy(boolean v) {
        npdDestroy = v;
    }

    public void setUseNetwork(boolean v) {
        useNetwork = v;
    }
}
