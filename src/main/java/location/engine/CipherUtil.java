/*
 * AES in CBC mode with PKCS5 padding. The three-argument forms take the key and IV from the
 * caller. The one-argument forms use the fixed shared key: encrypt prepends a fresh random IV, and
 * decrypt splits it off again, so the two must be used as a pair.
 */
package location.engine;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5. Without a key, the engine's key shared with its servers is used and the
 * random 16-byte IV leads the ciphertext.
 */
public class CipherUtil {
    /**
     * Sixteen ASCII bytes, which makes the cipher AES-128.
     */
    public static final byte[] SHARED_KEY = "loc.engine.key16".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        return run(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        return run(Cipher.DECRYPT_MODE, data, key, iv);
    }

    public static byte[] encrypt(byte[] data) {
        byte[] iv = RandomBytesUtil.randomBytes(16);
        byte[] body = encrypt(data, SHARED_KEY, iv);
        // The output is the 16-byte IV, then the ciphertext; for example, 20 data bytes pad to 32,
        // giving 48 bytes out.
        byte[] out = Arrays.copyOf(iv, 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    public static byte[] decrypt(byte[] data) {
        // Input shorter than 16 bytes makes copyOfRange throw IllegalArgumentException before any
        // decryption.
        return decrypt(Arrays.copyOfRange(data, 16, data.length), SHARED_KEY, Arrays.copyOf(data, 16));
    }

    static byte[] run(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return c.doFinal(data);
        } catch (GeneralSecurityException e) {
            // A bad key length, bad padding on decrypt and similar failures all surface as this
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
