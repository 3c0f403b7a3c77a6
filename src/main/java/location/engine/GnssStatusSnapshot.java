package location.engine;

import android.location.GnssStatus;

/** The used-in-fix flags (1 or 0 per satellite) of a GnssStatus and the wall time it came. */
public class GnssStatusSnapshot {
    public final long time;
    public final int[] usedInFix;

    public GnssStatusSnapshot(GnssStatus status) {
        time = System.currentTimeMillis();
        int n = status == null ? 0 : status.getSatelliteCount();
        usedInFix = new int[n];
        for (int i = 0; i < n; i++) usedInFix[i] = status.usedInFix(i) ? 1 : 0;
    }

    public long getTime() {
        return time;
    }

    public int[] getUsedInFixFlags() {
        return usedInFix;
    }
}
