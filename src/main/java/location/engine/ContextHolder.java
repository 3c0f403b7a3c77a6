/*
 * Keeps one process-wide Context. setContext stores the application context instead of the one
 * passed, and null clears it; init is the same call.
 */
package location.engine;

import android.content.Context;

/** Process-wide application context of the engine. */
public class ContextHolder {
    public static volatile Context context;

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void init(Context c) {
        setContext(c);
    }
}
