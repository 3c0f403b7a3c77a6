package location.engine;

/** Log facade of the VPS and GNSS modules, over Logger. */
public class GpsLog {
    public static void debug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger.error(tag, msg, t);
    }
}
