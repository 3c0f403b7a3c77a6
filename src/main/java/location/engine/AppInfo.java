/*
 * Supplies device and host identifiers to the engine: the ANDROID_ID through the shared context,
 * static IDs set by the host, the CPU's 64-bit ABI, and per-instance app details.
 */
package location.engine;

import android.content.Context;
import android.provider.Settings;

public class AppInfo {
    /** The device's ANDROID_ID, or "" without a context. */
    public static String getDefaultDeviceId() {
        Context c = ContextHolder.getContext();
        // With no context held, the settings lookup is skipped, and a null from either path
        // becomes "" on the next line.
        String id = c == null ? null : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Set by the host: channel, its IMEI, device IMEI, OAID and QIMEI ("" when unknown). */
    public static volatile String channelId = "", channelImei = "", imei = "", oaid = "", qimei = "";
    /**
     * These are instance fields, unlike the static IDs, so each AppInfo keeps its own values,
     * "unknown" until set.
     */
    public String appName = "unknown", appVersion = "unknown", appKey = "unknown";

    public static String getChannelId() {
        return channelId;
    }

    public static String getChannelImei() {
        return channelImei;
    }

    public static String getImei() {
        return imei;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getQimei() {
        return qimei;
    }

    public static boolean isArm64() {
        // Only the preferred 64-bit ABI is checked; a 32-bit-only device has an empty list and
        // gets false.
        return android.os.Build.SUPPORTED_64_BIT_ABIS.length > 0 && android.os.Build.SUPPORTED_64_BIT_ABIS[0].startsWith("arm64");
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppKey() {
        return appKey;
    }
}
