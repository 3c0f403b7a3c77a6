/*
 * A shared zero-length array, so "no bytes" can be returned without allocating.
 */
package location.engine;

public class Constants {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
}
