/*
 * Turns text into bytes and setting text into typed values. encode uses UTF-8 unless a charset
 * name is given, and an unknown name throws.
 */
package location.engine;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CharsetUtil {
    public static byte[] encode(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encode(String s, String charset) {
        return s.getBytes(Charset.forName(charset));
    }

    /** A setting's text as type: Boolean, Long, Integer, Double or String. */
    public static Object convert(String value, Class<?> type) {
        // Only the Boolean case skips trim, so " true" reads false. Numeric text that fails to
        // parse throws NumberFormatException, and any other type returns the text unchanged.
        if (type == Boolean.class) return Boolean.parseBoolean(value);
        if (type == Long.class) return Long.parseLong(value.trim());
        if (type == Integer.class) return Integer.parseInt(value.trim());
        if (type == Double.class) return Double.parseDouble(value.trim());
        return value;
    }
}
