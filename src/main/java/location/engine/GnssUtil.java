package location.engine;

import android.content.Context;

public class GnssUtil {
    public static Object getSystemService(String name) {
        Context c = ContextHolder.getContext();
        if (c == null && CoreConfig.getInstance().appContext != null) c = CoreConfig.getInstance().appContext;
        return c == null ? null : c.getSystemService(name);
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }
}
