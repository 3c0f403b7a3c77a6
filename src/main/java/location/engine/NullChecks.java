/*
 * Static helpers that throw NullPointerException on null arguments.
 */
package location.engine;

/**
 * Utility for common Null Checks.
 */
public class NullChecks {

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("object is null.");
        }
    }
    
    /**
     * obj2 is checked first, so a null fallback throws even when obj1 is set.
     */
    public static <T> T firstNonNull(T obj1, T obj2) {
        checkNotNull(obj2);
        return obj1 != null ? obj1 : obj2;
    }
}
