/*
 * Carries a shadow-matching answer as two byte arrays on the data bus. It is serialised as a JSON
 * object whose "output" and "result" fields hold those bytes as UTF-8 text, and build reverses
 * toByteArray.
 */
package location.engine;

import com.tencent.map.geolocation.databus.base.BaseBusData;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** A shadow-matching answer on the data bus (type 25): the engine's output and result, each Base64 text. */
public class SdmData extends BaseBusData {
    public static final int TYPE = 25;
    /**
     * Both start as the base class's empty array, so a failed or absent build leaves them empty,
     * not null.
     */
    public byte[] output = EMPTY_BYTE_ARRAY, result = EMPTY_BYTE_ARRAY;

    public byte[] getOutput() {
        return output;
    }

    public byte[] getResult() {
        return result;
    }

    @Override
    public BaseBusData build(byte[] data) {
        try {
            // Output is assigned before result is read. If "result" is missing, output is already
            // updated while result keeps its old value, and this object is still returned.
            JSONObject o = new JSONObject(new String(data, StandardCharsets.UTF_8));
            output = o.getString("output").getBytes(StandardCharsets.UTF_8);
            result = o.getString("result").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            Logger.error("SdmData", "build() error.", e);
        }
        return this;
    }

    @Override
    public byte[] toByteArray() {
        try {
            return new JSONObject().put("output", new String(output, StandardCharsets.UTF_8))
                    .put("result", new String(result, StandardCharsets.UTF_8)).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any JSON failure yields the empty array instead of throwing, so callers can't tell
            // it apart from empty content.
            return EMPTY_BYTE_ARRAY;
        }
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
