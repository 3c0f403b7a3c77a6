// Stand-in for the native data bus's JNI front: hands each posted packet to the shadow-matching
// engine stand-in and posts its answers (type 25) back on the DataBus.
package com.tencent.map.geolocation.databus;

import location.engine.SdmData;

public class DataBusJni {
    public static void notifyDataChangedInHandler(int type, byte[] data) {
        SdmData answer = SdmEngine.onPacket(type, data);
        if (answer != null) DataBus.getDataBus().notifyDataChanged(answer);
    }
}
