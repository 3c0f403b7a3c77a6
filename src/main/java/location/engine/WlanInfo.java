/*
 * Describes one scanned WLAN access point by MAC, signal strength and capture time, and judges
 * whether it is still usable. An entry counts as available only while valid and less than 180000
 * ms old.
 */
package location.engine;

/**
 * WLAN MAC 信息
 */

public class WlanInfo {

    public final String mac;
    public final int rssi;// WLAN信号强度
    public final long timestamp;// 获得该数据的时间戳
    public final boolean valid;// 有效性
    public boolean expired;// 有效性由时间控制

    /**
     * Placeholder entry with an empty MAC, rssi -1000 and valid false, so isAvailable and
     * isSameMac return false for it.
     */
    public WlanInfo() {
        mac = "";
        rssi = -1000;
        valid = false;
        timestamp = System.currentTimeMillis();
    }

    public WlanInfo(String mac, int rssi, long timestamp, boolean valid) {
        this.mac = mac;
        this.rssi = rssi;
        this.timestamp = timestamp;
        this.valid = valid;

        expired = valid;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Sets expired to true while the entry is younger than 180000 ms and false after, then checks
     * the age again for the result; a valid entry 200 s old is unavailable.
     */
    public boolean isAvailable() {

        if (System.currentTimeMillis() - timestamp < 180000) {
            expired = true;
        }
        else {
            expired = false;
        }

        Logger.info("txwlaninfo", "isValid: " + valid + ", isExpired: " + expired + ", " + (System.currentTimeMillis() - timestamp));
        return valid && (System.currentTimeMillis() - timestamp < 180000);
    }

    @Override
    public String toString() {
        return "TxWlanInfo{" +
                "mac='" + mac + '\'' +
                ", rssi=" + rssi +
                ", timestamp=" + timestamp +
                ", isValid=" + valid +
                '}';
    }

    /**
     * Matches only when this entry is valid with a non-empty MAC equal to the other's; the other
     * entry's validity is not checked.
     */
    public boolean isSameMac(WlanInfo another) {
        if (another == null) {
            return false;
        }
        if (!valid) {
            return false;
        }

        return null != mac && !"".equals(mac) && mac.equals(another.getMac());
    }
}
