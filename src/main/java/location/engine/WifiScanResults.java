/*
 * Pairs one Wi-Fi scan result list with a wall-clock timestamp inherited from TimedInfo.
 */
package location.engine;

import android.net.wifi.ScanResult;

import java.util.List;

/** One Wi-Fi scan and when it was taken. */
public class WifiScanResults extends TimedInfo {
    public final List<ScanResult> scanResults;

    public WifiScanResults(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
        // The time is taken when this object is built, not when the scan ran.
        this.timeMs = System.currentTimeMillis();
    }

    public List<ScanResult> getScanResults() {
        return scanResults;
    }
}
