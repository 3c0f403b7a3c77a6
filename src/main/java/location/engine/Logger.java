package location.engine;

import android.util.Log;

/**
 * The engine's log facade over android.util.Log. enabled gates the verbose algorithm traces
 * (d, record), debug gates the debug-only output.
 */
public class Logger {
    public static boolean enabled = true;
    public static boolean debug = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /** A tagged data line of the algorithm record. */
    public static void record(String tag, String line) {
        if (enabled) Log.v("record", tag + "," + line);
    }

    /** Written whatever the switches say. */
    public static void logAlways(String tag, String msg) {
        Log.println(Log.ASSERT, tag, msg);
    }

    /** The native engines' log level: 3 (debug) while enabled, else 5 (warn). */
    public static int getLogLevel() {
        return enabled ? 3 : 5;
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void trace(String tag, String msg) {
        d(tag, msg);
    }

    public static void logEvent(String tag, String msg) {
        record(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logD(String tag, String msg) {
        d(tag, msg);
    }

    public static void logI(String tag, String msg) {
        info(tag, msg);
    }

    public static void logE(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
