package location.engine;

/** Log facade of the record/upload modules, over Logger2. */
public class LogHelper {
    public static boolean isEnabled() {
        return Logger2.isEnabled();
    }

    public static boolean isDebugEnabled() {
        return Logger2.isDebugEnabled();
    }

    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger2.error(tag, msg, t);
    }
}
