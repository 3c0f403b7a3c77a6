package location.engine;

import android.content.Context;

/** Host-wide settings of the location core. */
public class CoreConfig {
    public static volatile CoreConfig instance;
    public Context context;
    public Context appContext;
    public boolean coreLogUploadDisabled;
    /** 1 when the host runs in its low-power location mode. */
    public volatile int locationMode;

    public static CoreConfig getInstance() {
        if (instance == null) {
            synchronized (CoreConfig.class) {
                if (instance == null) instance = new CoreConfig();
            }
        }
        return instance;
    }

    public static CoreConfig getInstance(Context context) {
        CoreConfig config = getInstance();
        if (config.context == null && context != null) {
            config.context = context;
            config.appContext = context.getApplicationContext();
        }
        return config;
    }

    public boolean isCoreLogUploadDisabled() {
        return coreLogUploadDisabled;
    }

    public int getLocationMode() {
        return locationMode;
    }
}
