/*
 * Null-safe emptiness checks for lists, character sequences and arrays, plus a finiteness check
 * for double arrays.
 */
package location.engine;

import java.util.List;

public class ArrayUtil {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmpty(byte[] a) {
        return a == null || a.length == 0;
    }

    /**
     * This delegates to the Object[] overload, so a null or zero-length string array counts as
     * empty.
     */
    public static boolean isNullOrEmpty(String[] a) {
        return isEmpty(a);
    }

    /** Rejects a null array or one holding NaN or an infinite value. */
    public static void check(double[] values) {
        if (values == null) throw new IllegalArgumentException("null array");
        // An empty array passes; the first NaN or infinite value found is named in the exception.
        for (double v : values) {
            if (Double.isNaN(v) || Double.isInfinite(v)) throw new IllegalArgumentException("not finite: " + v);
        }
    }
}
