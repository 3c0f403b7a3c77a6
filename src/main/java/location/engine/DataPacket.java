/*
 * Carries a shadow-matching location packet on the data bus as type 24. The setters fill in the
 * fix, target points, two flags, a resident point and extra text; toByteArray then writes them all
 * as one UTF-8 JSON object.
 */
package location.engine;

import com.tencent.map.geolocation.databus.base.BaseBusData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** The location packet shadow matching posts on the data bus (type 24): fix, source targets, flags, resident point. */
public class DataPacket extends BaseBusData {
    public static final int TYPE = 24;
    public LocationBean location;
    public double[][] targets = new double[0][];
    public final boolean[] flags = new boolean[2];
    public double latitude, longitude;
    public String extra = "";

    public void setLocation(LocationBean location) {
        this.location = location;
    }

    public void setTargets(double[][] targets) {
        this.targets = targets;
    }

    /**
     * index must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setFlag(int index, boolean on) {
        flags[index] = on;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public BaseBusData build(byte[] data) {
        // Returns this packet unchanged; data is ignored.
        return this;
    }

    @Override
    public byte[] toByteArray() {
        try {
            JSONObject o = new JSONObject().put("location", location.toJson()).put("targets", new JSONArray(targets))
                    .put("flags", new JSONArray(flags)).put("lat", latitude).put("lng", longitude).put("extra", extra);
            return o.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            return EMPTY_BYTE_ARRAY;
        }
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
