/*
 * Carries one direction reading (degree, accuracy, provider and time in milliseconds) over the
 * data bus as a JSON object in bytes; build fills the fields from such bytes, and toByteArray
 * writes them back under the same keys, so the two must keep matching key names.
 */
package location.engine;

import com.tencent.map.geolocation.databus.base.BaseBusData;

import org.json.JSONObject;

public class DirectionBusData extends BaseBusData {

    public double degree;
    public int accuracy;
    public String provider;
    public long timeMs;

    @Override
    public BaseBusData build(byte[] data) {
        String strData = new String(data);
        try {
            JSONObject jsonObj = new JSONObject(strData);
            degree = jsonObj.getDouble("degree");
            accuracy = jsonObj.getInt("acc");
            provider = jsonObj.getString("provider");
            timeMs = jsonObj.getLong("timeMs");
        } catch (Exception e) {
            Logger.error("BaseBusData", "build direction result failed!", e);
        }
        return this;
    }

    @Override
    public byte[] toByteArray() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("degree", degree);
            jsonObj.put("acc", accuracy);
            jsonObj.put("provider", provider);
            jsonObj.put("timeMs", timeMs);
            // Encoded as UTF-8 text of the JSON object.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (Throwable e) {
            Logger.error("BaseBusData", getType() + " toByteArray() error.", e);
            // Any failure yields the shared empty array instead of throwing, so callers must
            // handle a zero-length result.
            return EMPTY_BYTE_ARRAY;
        }
    }

    @Override
    public int getType() {
        return 27;
    }

}
