package location.engine;

import android.os.SystemClock;

/** Watches GNSS fixes for route dead reckoning: DR may start once fixes stop, and ends when they come back. */
public class DrMatcher {
    /** No fix for this long (ms) counts as GNSS lost; a fix younger than RECOVER_MS counts as GNSS back. */
    public static final long LOST_MS = 3000, RECOVER_MS = 1500;
    public LocationSample last;
    public double intervalS = 1.0;

    public void onGpsUpdate(LocationSample sample) {
        if (last != null) intervalS = Math.max(0.2, (sample.arrivalElapsedMs - last.arrivalElapsedMs) / 1000.0);
        last = sample;
    }

    public long sinceLastFix() {
        return last == null ? Long.MAX_VALUE : SystemClock.elapsedRealtime() - last.arrivalElapsedMs;
    }

    public boolean shouldStartDr() {
        return last != null && sinceLastFix() > LOST_MS;
    }

    public boolean isGpsRecovered() {
        return sinceLastFix() < RECOVER_MS;
    }

    public boolean canRestart() {
        return isGpsRecovered();
    }

    public LocationSample getStartLocation() {
        return last;
    }

    public double getLocationInterval() {
        return intervalS;
    }

    public void reset() {
        last = null;
        intervalS = 1.0;
    }
}
