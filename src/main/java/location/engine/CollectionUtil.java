/*
 * Null checks where null and empty (collection, text or array) count the same, so callers need no
 * separate null test.
 */
package location.engine;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(byte[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isEmptyArray(Object[] a) {
        return a == null || a.length == 0;
    }
}
