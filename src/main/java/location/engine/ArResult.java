package location.engine;

import android.os.Bundle;

/** The activity-recognition result as the motion-state listeners receive it. */
public class ArResult extends ActivityInfo {
    public ArResult(long time, int subType, double subConfidence) {
        super(time, subType, subConfidence);
    }

    public int mainType;
    public double mainConfidence;
    /** Confidence of each activity type. */
    public double[] allConfidences = new double[0];
    public Bundle extra;

    public int getMainType() {
        return mainType;
    }

    public double getMainConfidence() {
        return mainConfidence;
    }

    public double[] getAllConfidences() {
        return allConfidences;
    }

    public Bundle getExtra() {
        return extra;
    }
}
