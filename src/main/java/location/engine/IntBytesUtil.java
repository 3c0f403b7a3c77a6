/*
 * Converts an int to four big-endian bytes and back; each method undoes the other.
 */
package location.engine;

/** Big-endian 4-byte ints. */
public class IntBytesUtil {
    public static byte[] toBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    public static int toInt(byte[] b) {
        // Masking each byte with 0xff stops sign extension; bytes 0, 0, 1, -1 give 511.
        return (b[0] & 0xff) << 24 | (b[1] & 0xff) << 16 | (b[2] & 0xff) << 8 | (b[3] & 0xff);
    }
}
