package location.engine;

import java.util.Collection;

public class CollectionUtil {
    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNull(Object o) {
        return o == null;
    }
}
