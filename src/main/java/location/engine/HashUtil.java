/*
 * Hex digest helpers: md5Hex and sha256Hex hash a string's bytes in the platform default charset
 * and return lowercase hex, and sha256OfMd5 chains them, so SHA-256 hashes the 32-character MD5
 * hex text rather than the raw digest bytes.
 */
package location.engine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash Util
 */
public class HashUtil {

    public static String sha256OfMd5(String name) {
        String data;
        try {
            data = md5Hex(name);
            return sha256Hex(data);
        } catch (NoSuchAlgorithmException e) {
            // A missing digest algorithm yields an empty string instead of an exception.
            return "";
        }
    }

    public static String md5Hex(String data) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(data.getBytes());
        byte[] mdbytes = md.digest();
        return HexUtil.toHex(mdbytes).toLowerCase();
    }

    public static String sha256Hex(String md5) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(md5.getBytes());
        byte[] bytes = md.digest();
        return HexUtil.toHex(bytes).toLowerCase();
    }

}
