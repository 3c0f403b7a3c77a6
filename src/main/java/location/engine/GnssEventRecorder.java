package location.engine;

import android.location.GnssStatus;
import android.location.GpsStatus;

/** Counts GNSS status events since the last reset (GPS start) and keeps the time of the latest. */
public class GnssEventRecorder {
    public static volatile int statusCount;
    public static volatile long lastStatusTime;

    public static void reset() {
        statusCount = 0;
        lastStatusTime = 0;
    }

    public static void recordGpsStatus(GpsStatus status) {
        if (status != null) record();
    }

    public static void recordGnssStatus(GnssStatus status) {
        if (status != null) record();
    }

    static synchronized void record() {
        statusCount++;
        lastStatusTime = System.currentTimeMillis();
    }
}
