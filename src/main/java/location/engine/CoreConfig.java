/*
 * One lazily created instance holds the host's location settings and passes provider results on to
 * the registered HostListeners. getInstance(Context) must run once with a non-null context before
 * getLocationManager, because appContext stays null until then. Each dispatch also leaves a trace:
 * the last LocationResult in lastResult and the last network fix in ObjectCache.
 */
package location.engine;

import android.content.Context;
import android.location.LocationManager;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

/** Host-wide settings of the location core. */
public class CoreConfig implements LocationContext {
    /** Receives what the providers report to the host. */
    public interface HostListener {
        default void onLocationResult(LocationResult result) {
        }

        default void onNetworkLocation(TimedFix fix) {
        }

        default void onMessage(Message message) {
        }

        default void onEvent(Object event) {
        }
    }

    public static volatile CoreConfig instance;
    public Context context;
    public Context appContext;
    public boolean coreLogUploadDisabled;
    /** 1 when the host runs in its low-power location mode. */
    public volatile int locationMode;
    /** 0 normal; 1 counts GPS as available whatever the provider state. */
    public volatile int mode;
    public volatile boolean sppDisabled;
    public volatile LocationContext.Session session;
    /**
     * Threads can add or remove listeners while a dispatch runs, because iteration walks a
     * snapshot, so no lock or ConcurrentModificationException is involved.
     */
    public final CopyOnWriteArrayList<HostListener> hostListeners = new CopyOnWriteArrayList<>();
    public volatile LocationResult lastResult;

    public static CoreConfig getInstance() {
        if (instance == null) {
            synchronized (CoreConfig.class) {
                // Double-checked creation; the volatile field publishes the built object to other
                // threads.
                if (instance == null) instance = new CoreConfig();
            }
        }
        return instance;
    }

    public static CoreConfig getInstance(Context context) {
        CoreConfig config = getInstance();
        // Only the first non-null context is kept; later calls leave the stored one in place.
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

    public int getMode() {
        return mode;
    }

    public boolean isSppDisabled() {
        return sppDisabled;
    }

    @Override
    public LocationContext.Session getSession() {
        return session;
    }

    public LocationManager getLocationManager() {
        // Throws NullPointerException if appContext was never set through getInstance(Context).
        return (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void onLocationResult(LocationResult result) {
        // lastResult is stored before the listeners run, so a listener reading it sees this
        // result.
        lastResult = result;
        for (HostListener l : hostListeners) l.onLocationResult(result);
    }

    /** Kept as "netWorkLocation", the network fix GpsProvider checks GNSS fixes against. */
    public void onNetworkLocation(TimedFix fix) {
        // The fix is cached before the listeners run, so a listener reading "netWorkLocation" sees
        // this fix.
        ObjectCache.put("netWorkLocation", fix);
        for (HostListener l : hostListeners) l.onNetworkLocation(fix);
    }

    /** Status messages (what 12999, kind in arg1, value in arg2). */
    public void postMessage(Message message) {
        for (HostListener l : hostListeners) l.onMessage(message);
    }

    /** GNSS status events and NMEA sentences for the host's observers. */
    public void dispatch(Object event) {
        for (HostListener l : hostListeners) l.onEvent(event);
    }

    public final AppInfo appInfo = new AppInfo();
    public final CoreCipher cipher = new CoreCipher();
    /**
     * Host-set flags, read through the is/should getters below.
     */
    public volatile boolean inCar, clearAllLogs;
    public volatile boolean vpsUploadAllowed = true;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public CoreCipher getCipher() {
        return cipher;
    }

    public boolean isInCar() {
        return inCar;
    }

    public boolean isVpsUploadAllowed() {
        return vpsUploadAllowed;
    }

    public boolean shouldClearAllLogs() {
        return clearAllLogs;
    }
}
