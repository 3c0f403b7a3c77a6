package location.engine;

import java.util.List;

public class ArrayUtil {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
