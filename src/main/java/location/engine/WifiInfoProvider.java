package location.engine;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiInfoProvider {
    /** The connected access point, or null when there is none or no access to it. */
    public static WifiBssidInfo getConnectedWifi() {
        try {
            WifiManager wm = SystemServiceUtil.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info == null || info.getBSSID() == null || info.getNetworkId() == -1) return null;
            return new WifiBssidInfo(info.getBSSID(), info.getSSID(), info.getRssi());
        } catch (Throwable t) {
            return null;
        }
    }
}
