/*
 * Collects the BSSIDs visible now into a WifiSnapshot, from the last scan results plus the access
 * point WifiInfoProvider reports as connected.
 */
package location.engine;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

public class WifiHelper {
    /** The last scan's BSSIDs plus the connected one; empty when Wi-Fi is unavailable. */
    public static WifiSnapshot getWifiSnapshot(Context context) {
        WifiSnapshot s = new WifiSnapshot();
        // Any failure, such as a missing WifiManager or a denied scan, leaves only the scan part
        // empty.
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            for (ScanResult r : wm.getScanResults()) s.bssids.add(r.BSSID);
        } catch (Throwable ignored) {
        }
        // The connected access point is added after the try block, so it appears even when scan
        // results failed; a BSSID in both lands only once in the set.
        WifiBssidInfo connected = WifiInfoProvider.getConnectedWifi();
        if (connected != null) s.bssids.add(connected.getBssid());
        return s;
    }
}
