package location.engine;

/** Log facade of the VPS and GNSS modules, over Logger2. */
public class GpsLog {
    public static void debug(String tag, String msg) {
        Logger2.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger2.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger2.warn(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger2.error(tag, msg, t);
    }
}
