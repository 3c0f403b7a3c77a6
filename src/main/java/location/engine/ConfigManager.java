/*
 * Lazily builds one shared instance whose map starts from DefaultConfig's defaults. Each getter
 * parses the stored string on every call.
 */
package location.engine;

import java.util.HashMap;

/** Typed reads of the engine's string key/value configuration, loaded from DefaultConfig. */
public class ConfigManager {
    public static volatile ConfigManager instance;
    public final HashMap<String, String> values;

    public ConfigManager() {
        values = DefaultConfig.defaults();
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                // The second null check under the class lock stops two threads from both building
                // an instance, and the volatile field publishes the finished one.
                if (instance == null) instance = new ConfigManager();
            }
        }
        return instance;
    }

    public synchronized String getString(String key) {
        return values.get(key);
    }

    public boolean getBoolean(String key) {
        // A missing key yields null, which parseBoolean reads as false.
        return Boolean.parseBoolean(getString(key));
    }

    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    /** An absent or unparsable value reads as 0. */
    public int getInt(String key) {
        try {
            // Trimming lets " 15 " read as 15. A missing key (NullPointerException) or "1.5"
            // (NumberFormatException) is caught and yields 0.
            return Integer.parseInt(getString(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
