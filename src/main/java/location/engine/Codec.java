/*
 * Base64 without line breaks for bus payloads, plus lowercase hex with two digits per byte; for
 * example, bytes {0x0A, -1} give "0aff".
 */
package location.engine;

import android.util.Base64;

/** The data bus carries text payloads Base64-encoded. */
public class Codec {
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) sb.append(String.format("%02x", b));
        return sb.toString();
    }
}
