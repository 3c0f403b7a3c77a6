package location.engine;

import android.hardware.SensorEvent;

/** A copy of one sensor event (values, accuracy, time in ms) kept in a sampling window. */
public class SensorSample {
    public final float[] values;
    public final int accuracy;
    public final long timestampMs;
    public int delayUs;

    public SensorSample(SensorEvent event) {
        values = event.values.clone();
        accuracy = event.accuracy;
        timestampMs = (long) (event.timestamp / 1e6);
    }

    public void setDelayUs(int delayUs) {
        this.delayUs = delayUs;
    }

    public long getTimestampMs() {
        return timestampMs;
    }

    public float[] getValues() {
        return values;
    }

    public int getAccuracy() {
        return accuracy;
    }
}
