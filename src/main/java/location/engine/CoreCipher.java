package location.engine;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The core's cipher for what it sends. encrypt(data) is CipherUtil's shared-key form;
 * encrypt(data, key) prefixes the per-file key wrapped with the shared key (AES/ECB, 16 bytes),
 * then data in AES/CBC under key with key as IV, so the server can recover both.
 */
public class CoreCipher {
    public byte[] encrypt(byte[] data) {
        return CipherUtil.encrypt(data);
    }

    public byte[] encrypt(byte[] data, byte[] key) {
        byte[] body = CipherUtil.encrypt(data, key, key);
        byte[] out = Arrays.copyOf(wrap(Cipher.ENCRYPT_MODE, key), 16 + body.length);
        System.arraycopy(body, 0, out, 16, body.length);
        return out;
    }

    /** The key of an encrypt(data, key) result. */
    public static byte[] unwrapKey(byte[] encrypted) {
        return wrap(Cipher.DECRYPT_MODE, Arrays.copyOf(encrypted, 16));
    }

    static byte[] wrap(int mode, byte[] block) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
            c.init(mode, new SecretKeySpec(CipherUtil.SHARED_KEY, "AES"));
            return c.doFinal(block);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
