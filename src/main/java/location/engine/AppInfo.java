package location.engine;

import android.content.Context;
import android.provider.Settings;

public class AppInfo {
    /** The device's ANDROID_ID, or "" without a context. */
    public static String getDefaultDeviceId() {
        Context c = ContextHolder.getContext();
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
