/*
 * Reads the quiet switch and passes errors to Logger.error with their tag, message and throwable.
 */
package location.engine;

public class DebugUtil {
    /** Suppresses the per-fix record lines. */
    public static volatile boolean quiet;

    public static boolean isQuiet() {
        return quiet;
    }

    public static void logError(String tag, String msg, Throwable t) {
        Logger.error(tag, msg, t);
    }
}
