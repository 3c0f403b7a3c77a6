// Stand-in for the gaya framework's string helper.
package com.tencent.gaya.framework.tools;

public class TextUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
