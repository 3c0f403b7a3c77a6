package location.engine;

import android.content.Context;

/** Hands the application context to the engine's static helpers. */
public class AppInit {
    public static void init(Context context) {
        ContextHolder.setContext(context);
        PrefsStore.setContext(ContextHolder.getContext());
    }
}
