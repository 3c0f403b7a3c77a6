/*
 * An immutable activity-recognition sample: a timestamp with a main and a sub activity type, each
 * with its confidence.
 */
package location.engine;

/** An activity-recognition result as the PDR engine takes it. */
public class ArDataInfo {
    public final long time;
    public final int mainType, subType;
    public final double mainConfidence, subConfidence;

    /**
     * The arguments pair each type with its confidence, an order that differs from the field
     * declarations.
     */
    public ArDataInfo(long time, int mainType, double mainConfidence, int subType, double subConfidence) {
        this.time = time;
        this.mainType = mainType;
        this.mainConfidence = mainConfidence;
        this.subType = subType;
        this.subConfidence = subConfidence;
    }

    @Override
    public String toString() {
        return "ArDataInfo{" + time + "," + mainType + "," + mainConfidence + "," + subType + "," + subConfidence + "}";
    }
}
