package location.engine;

import java.util.HashMap;

/** The cloud-config channel: the app id it reports under, its IMEI and settings; started once the IMEI is known. */
public class CcChannel {
    public static volatile CcChannel instance = new CcChannel("");
    public final String appId;
    public final HashMap<String, String> config = new HashMap<>();
    public volatile String imei = "";
    public volatile boolean started;

    public CcChannel(String appId) {
        this.appId = appId;
    }

    public static void init(String appId) {
        instance = new CcChannel(appId);
    }

    public static CcChannel getInstance() {
        return instance;
    }

    public synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void start() {
        started = true;
    }

    public void shutdown() {
        started = false;
    }
}
