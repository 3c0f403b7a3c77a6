/*
 * Holds the fields of one GNSS measurement and its receiver clock, overwritten in place by
 * updateClock and updateMeasurement so one instance can be reused.
 */
package location.engine;

import android.location.GnssClock;
import android.location.GnssMeasurement;

/** A reusable copy of one GNSS measurement, its clock and when it arrived. */
public class MeasurementRecord {
    public long timeNanos, fullBiasNanos, receivedSvTimeNanos;
    public int svid, constellationType, state;
    public double cn0DbHz;
    public long receivedTime;
    public long receivedElapsedTime;

    public void updateClock(GnssClock clock) {
        timeNanos = clock.getTimeNanos();
        // 0 stands for a clock that reports no full bias.
        fullBiasNanos = clock.hasFullBiasNanos() ? clock.getFullBiasNanos() : 0;
    }

    public void updateMeasurement(GnssMeasurement m) {
        svid = m.getSvid();
        constellationType = m.getConstellationType();
        state = m.getState();
        cn0DbHz = m.getCn0DbHz();
        receivedSvTimeNanos = m.getReceivedSvTimeNanos();
    }
}
