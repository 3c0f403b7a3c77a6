// Stand-in for the Tencent fusion-location SDK's location scene (com.tencent.map.fusionlocation.model): keeps its id and extras.
package com.tencent.map.fusionlocation.model;

import android.os.Bundle;

public class TencentLocationScene {
    public int locationScene;
    public Bundle extraInfo = new Bundle();

    public int getLocationScene() {
        return locationScene;
    }

    public void setLocationScene(int scene) {
        locationScene = scene;
    }

    /** 1 tunnel in, 2 building, 3 floor, 4 underground parking in, 5 tunnel out, 6 parking out, 7 outdoor, 1001 GNSS outage. */
    public String getLocationSceneDesc() {
        switch (locationScene) {
            case 1: return "TUNNEL_IN";
            case 2: return "BUILDING";
            case 3: return "FLOOR";
            case 4: return "UNDERPARK_IN";
            case 5: return "TUNNEL_OUT";
            case 6: return "UNDERPARK_OUT";
            case 7: return "OUTDOOR";
            case 1001: return "GNSS_ERROR";
            default: return "UNKNOWN";
        }
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle b) {
        extraInfo = b;
    }

    public TencentLocationScene deepCopy() {
        TencentLocationScene s = new TencentLocationScene();
        s.locationScene = locationScene;
        s.extraInfo = new Bundle(extraInfo);
        return s;
    }

    @Override
    public String toString() {
        return locationScene + "," + extraInfo;
    }
}
