package location.engine;

import android.location.Location;

/**
 * Follows the GNSS signal behind the fixes. checkFake gives 1 when the receiver's own NMEA (seen in
 * the last 3 s) reports no fix (GGA quality 0 or RMC status V) while a fix arrives, else 0.
 */
public class SignalTracker {
    public final CoreConfig config;
    public volatile long lastNmeaTime;
    public volatile boolean nmeaNoFix;
    public volatile boolean signalValid = true;
    public volatile long lastValidRequestTime;

    public SignalTracker(CoreConfig config) {
        this.config = config;
    }

    public void onNmea(long time, String sentence) {
        if (sentence == null || sentence.length() < 7) return;
        String[] f = sentence.split(",");
        String type = f[0].length() >= 6 ? f[0].substring(3, 6) : "";
        if (type.equals("GGA") && f.length > 6) {
            nmeaNoFix = "0".equals(f[6]) || f[6].isEmpty();
        } else if (type.equals("RMC") && f.length > 2) {
            nmeaNoFix = !"A".equals(f[2]);
        } else {
            return;
        }
        lastNmeaTime = System.currentTimeMillis();
    }

    public void update(boolean valid, long lastRequestTime) {
        signalValid = valid;
        lastValidRequestTime = lastRequestTime;
    }

    public int checkFake(Location location) {
        return nmeaNoFix && System.currentTimeMillis() - lastNmeaTime < 3000L ? 1 : 0;
    }

    public void reset() {
        lastNmeaTime = 0;
        nmeaNoFix = false;
        signalValid = true;
    }
}
