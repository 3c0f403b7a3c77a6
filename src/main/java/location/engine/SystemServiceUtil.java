package location.engine;

import android.content.Context;

public class SystemServiceUtil {
    /** The named system service of the held context; null without a context. */
    @SuppressWarnings("unchecked")
    public static <T> T getSystemService(String name) {
        Context context = ContextHolder.getContext();
        return context == null ? null : (T) context.getSystemService(name);
    }
}
