/*
 * A single non-null test, the inverse of CollectionUtil.isNull.
 */
package location.engine;

public class CommonUtil {
    public static boolean isNotNull(Object o) {
        return o != null;
    }
}
