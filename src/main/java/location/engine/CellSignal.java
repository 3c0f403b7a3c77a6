package location.engine;

import java.util.ArrayList;
import java.util.List;

/** A cell's signal strength (dBm) and, for the serving cell, its neighbours. */
public class CellSignal {
    public Integer signalStrength;
    public final List<CellSignal> neighbors = new ArrayList<>();

    public CellSignal(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public List<CellSignal> getNeighbors() {
        return neighbors;
    }
}
