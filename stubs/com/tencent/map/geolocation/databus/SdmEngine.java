// Stand-in for the native shadow-matching (3DMA) engine behind the data bus. Plain: answers each
// location packet with the packet's own fix (code 0, and as "gnss") and its source targets as candidates; "cpu" is
// the time it took in permille of the 1.2 s tick.
package com.tencent.map.geolocation.databus;

import android.util.Base64;

import location.engine.SdmData;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class SdmEngine {
    public static final int LOCATION_PACKET = 24;

    public static SdmData onPacket(int type, byte[] data) {
        if (type != LOCATION_PACKET) return null;
        long t0 = System.nanoTime();
        try {
            JSONObject in = new JSONObject(new String(data, StandardCharsets.UTF_8));
            JSONObject loc = in.getJSONObject("location");
            JSONObject result = new JSONObject().put("code", 0).put("lat", loc.getDouble("lat")).put("lng", loc.getDouble("lng"))
                    .put("acc", loc.getDouble("acc")).put("speed", loc.getDouble("speed")).put("candidates", in.getJSONArray("targets")).put("gnss", loc);
            JSONObject output = new JSONObject().put("cpu", (System.nanoTime() - t0) / 1200000);
            SdmData d = new SdmData();
            d.output = Base64.encode(output.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            d.result = Base64.encode(result.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            return d;
        } catch (Exception e) {
            return null;
        }
    }
}
