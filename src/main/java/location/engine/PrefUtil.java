/*
 * Reads and writes SharedPreferences values, choosing the store from the argument and the stored
 * type from the Java type of the value or default. Without any context, reads return the default
 * and writes do nothing.
 */
package location.engine;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed SharedPreferences access; the store is a SharedPreferences, a Context (its LocationSDK file) or a file name. */
public class PrefUtil {
    public static final String DEFAULT_NAME = "LocationSDK";

    public static Context getContext() {
        Context c = ContextHolder.getContext();
        // Falls back to the core config's application context when the holder has none; the result
        // can still be null, which prefs turns into a null store.
        return c != null ? c : CoreConfig.getInstance().appContext;
    }

    public static SharedPreferences getPrefs() {
        return prefs(DEFAULT_NAME);
    }

    public static SharedPreferences getDefaultPrefs() {
        return getPrefs();
    }

    static SharedPreferences prefs(Object store) {
        if (store instanceof SharedPreferences) return (SharedPreferences) store;
        Context c = store instanceof Context ? (Context) store : getContext();
        // A Context store opens its LocationSDK file, a String store names a file under the held
        // context, and anything else, null included, opens the LocationSDK file.
        String name = store instanceof String ? (String) store : DEFAULT_NAME;
        return c == null ? null : c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The value of key read as defValue's type; defValue when absent or without a context. */
    public static Object get(Object store, String key, Object defValue) {
        SharedPreferences p = prefs(store);
        // Because presence is tested first, defValue's type only picks the getter; e.g. defValue
        // 5, an Integer, reads the stored value with getInt.
        if (p == null || !p.contains(key)) return defValue;
        if (defValue instanceof Long) return p.getLong(key, (Long) defValue);
        if (defValue instanceof Integer) return p.getInt(key, (Integer) defValue);
        if (defValue instanceof Boolean) return p.getBoolean(key, (Boolean) defValue);
        if (defValue instanceof Float) return p.getFloat(key, (Float) defValue);
        // Any other default type, Double or null included, reads the value with getString.
        return p.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void put(Object store, String key, Object value) {
        SharedPreferences p = prefs(store);
        if (p == null) return;
        SharedPreferences.Editor e = p.edit();
        if (value instanceof Long) e.putLong(key, (Long) value);
        else if (value instanceof Integer) e.putInt(key, (Integer) value);
        else if (value instanceof Boolean) e.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) e.putFloat(key, (Float) value);
        else e.putString(key, value == null ? null : value.toString());
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after sees the new value.
        e.apply();
    }

    public static Object getValue(SharedPreferences p, String key, Object defValue) {
        return get(p, key, defValue);
    }

    public static void putValue(SharedPreferences p, String key, Object value) {
        put(p, key, value);
    }
}
