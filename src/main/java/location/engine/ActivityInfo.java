package location.engine;

/** An activity-recognition result: sub type (motion kind), its confidence, and when it was made (ms). */
public class ActivityInfo {
    public long time;
    public int subType;
    public double subConfidence;

    public ActivityInfo(long time, int subType, double subConfidence) {
        this.time = time;
        this.subType = subType;
        this.subConfidence = subConfidence;
    }

    public long getTime() {
        return time;
    }

    public int getSubType() {
        return subType;
    }

    public double getSubConfidence() {
        return subConfidence;
    }
}
