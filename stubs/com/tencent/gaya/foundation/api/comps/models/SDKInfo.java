// Stand-in for the gaya foundation's SDK info component: keeps the device-unique id it is given.
package com.tencent.gaya.foundation.api.comps.models;

public class SDKInfo {
    private final String sdkDUID;

    public SDKInfo(String sdkDUID) {
        this.sdkDUID = sdkDUID;
    }

    public String getSdkDUID() {
        return sdkDUID;
    }
}
