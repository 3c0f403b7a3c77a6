/*
 * Forwards the record and upload modules' log calls unchanged to Logger, so Logger's enabled and
 * debug switches decide what is printed.
 */
package location.engine;

/** Log facade of the record/upload modules, over Logger. */
public class LogHelper {
    public static boolean isEnabled() {
        return Logger.isEnabled();
    }

    public static boolean isDebugEnabled() {
        return Logger.isDebugEnabled();
    }

    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger.error(tag, msg, t);
    }
}
