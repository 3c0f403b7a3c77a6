package location.engine;

import android.os.Bundle;

public class BundleUtil {
    /** Puts the value under the Bundle type that matches type; other types go in as strings. */
    public static <T> void put(Bundle bundle, String key, T value, Class<T> type) {
        if (bundle == null) return;
        if (type == Integer.class) bundle.putInt(key, (Integer) value);
        else if (type == Long.class) bundle.putLong(key, (Long) value);
        else if (type == Double.class) bundle.putDouble(key, (Double) value);
        else if (type == Boolean.class) bundle.putBoolean(key, (Boolean) value);
        else bundle.putString(key, value == null ? null : String.valueOf(value));
    }

    public static <T> void putValue(Bundle bundle, String key, T value, Class<T> type) {
        put(bundle, key, value, type);
    }
}
