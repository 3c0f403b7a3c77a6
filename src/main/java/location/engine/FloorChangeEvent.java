/*
 * Immutable record of one detected floor change: the signed floor count and height change, with
 * its start and end each kept twice, as a Ts value and an Elapsed value.
 */
package location.engine;

/** A detected change of floors (signed, up positive) with its height change and time span. */
public class FloorChangeEvent {
    public final int floors;
    public final float deltaH;
    public final long startTs, endTs, startElapsed, endElapsed;

    public FloorChangeEvent(int floors, float deltaH, long startTs, long endTs, long startElapsed, long endElapsed) {
        this.floors = floors;
        this.deltaH = deltaH;
        this.startTs = startTs;
        this.endTs = endTs;
        this.startElapsed = startElapsed;
        this.endElapsed = endElapsed;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order on one line.
        return "FloorChangeEvent{floors=" + floors + ",deltaH=" + deltaH + ",start=" + startTs + ",end=" + endTs
                + ",startElapsed=" + startElapsed + ",endElapsed=" + endElapsed + "}";
    }
}
