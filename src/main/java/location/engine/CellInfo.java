/*
 * An immutable snapshot of the serving cell: its id, signal level and network type, read through
 * getters.
 */
package location.engine;

/** The serving cell as the report log writes it. */
public class CellInfo {
    /**
     * The cell id is a long, so ids wider than 32 bits fit.
     */
    public final long cellId;
    public final int signalLevel, networkType;

    public CellInfo(long cellId, int signalLevel, int networkType) {
        this.cellId = cellId;
        this.signalLevel = signalLevel;
        this.networkType = networkType;
    }

    public long getCellId() {
        return cellId;
    }

    public int getSignalLevel() {
        return signalLevel;
    }

    public int getNetworkType() {
        return networkType;
    }
}
