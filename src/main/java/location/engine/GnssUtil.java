/*
 * Static helpers that give access to system services, wall-clock time, host-set identifiers and
 * the device model.
 */
package location.engine;

import android.content.Context;

public class GnssUtil {
    public static Object getSystemService(String name) {
        Context c = ContextHolder.getContext();
        // Uses CoreConfig's appContext when ContextHolder has none. With neither available the
        // result is null rather than an exception.
        if (c == null && CoreConfig.getInstance().appContext != null) c = CoreConfig.getInstance().appContext;
        return c == null ? null : c.getSystemService(name);
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    /** Set by the host: the app key and the device's location id. */
    public static volatile String key = "", lid = "";

    public static String getKey() {
        return key;
    }

    public static String getLid() {
        return lid;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getCurrentModel() {
        return android.os.Build.MODEL;
    }
}
