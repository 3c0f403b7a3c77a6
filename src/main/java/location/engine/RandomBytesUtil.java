/*
 * Fills a new n-byte array from one shared SecureRandom; n of 0 gives an empty array.
 */
package location.engine;

import java.security.SecureRandom;

public class RandomBytesUtil {
    public static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }
}
