/*
 * Static helpers that read and write app-private SharedPreferences files by name through a context
 * set with setContext. Until a context is set, reads return the given default and writes are
 * silently skipped.
 */
package location.engine;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    /**
     * Held statically for the life of the process; each method checks it for null before touching
     * preferences.
     */
    public static Context context;

    public static void setContext(Context s_context) {
        context = s_context;
    }

    public static void putLong(String sharedPrefsName,
                               String key, long value) {
        if (context == null) {
            return;
        }
        SharedPreferences pref = context.getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();
        prefEditor.putLong(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the call does not wait for storage.
        prefEditor.apply();

    }

    public static int getInt(String s_sharedPrefsName, String s_key,
                             int defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences pref = context.getSharedPreferences(s_sharedPrefsName,
                Context.MODE_PRIVATE);
        return pref.getInt(s_key, defValue);
    }

    public static long getLong(String sharedPrefsName, String s_key,
                               long defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences pref = context.getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);
        return pref.getLong(s_key, defValue);
    }

    public static String getString(String sharedPrefsName, String key,
                                   String defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences pref = context.getSharedPreferences(sharedPrefsName,
                Context.MODE_PRIVATE);
        return pref.getString(key, defValue);
    }
}
