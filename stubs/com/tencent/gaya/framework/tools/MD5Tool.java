// Stand-in for the gaya framework's MD5 helper.
package com.tencent.gaya.framework.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5Tool {
    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
