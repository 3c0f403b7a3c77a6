package location.engine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class DigestUtil {
    /** Lower-case hex digest of text's UTF-8 bytes with algorithm (e.g. "MD5"). */
    public static String digest(String text, String algorithm) {
        try {
            return Codec.toHex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
