/*
 * A process-wide, string-keyed object store; all three methods are static synchronized, so they
 * lock on the class and never run concurrently.
 */
package location.engine;

import java.util.HashMap;

public class ObjectCache {

    private static final HashMap<String, Object> cache = new HashMap<String, Object>();

    /**
     * A stored null reads as absent and yields defVal. A value of another type fails with
     * ClassCastException where the caller uses it as T.
     */
    @SuppressWarnings("unchecked")
    public synchronized static <T> T get(String key, T defVal) {
        Object object = cache.get(key);
        if (object != null) {
            return (T) object;
        }
        return defVal;
    }

    public synchronized static <T> void put(String key, T obj) {
        cache.put(key, obj);
    }

    public synchronized static void remove(String key) {
        cache.remove(key);
    }
}
