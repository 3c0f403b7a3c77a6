/*
 * Turns a byte array into upper-case hexadecimal text, two characters per byte.
 */
package location.engine;

public class HexUtil {
    /** Upper-case hex, two digits per byte. */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // High nibble first, and the mask drops sign extension, so the byte -85 becomes "AB".
        for (byte b : bytes) sb.append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16)))
                .append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
        return sb.toString();
    }
}
