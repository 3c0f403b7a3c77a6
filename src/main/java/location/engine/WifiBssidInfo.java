package location.engine;

/** The access point the device is connected to. */
public class WifiBssidInfo {
    public final String bssid;
    public final String ssid;
    public final int rssi;

    public WifiBssidInfo(String bssid, String ssid, int rssi) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.rssi = rssi;
    }

    public String getBssid() {
        return bssid;
    }
}
