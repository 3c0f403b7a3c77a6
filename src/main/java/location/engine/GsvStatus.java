package location.engine;

import java.util.ArrayList;

/** An external receiver's satellite view (from a GsvSignal). */
public class GsvStatus {
    public int gnssType, usedNum;
    public long tickTime;
    public ArrayList<SatelliteItem> satellites = new ArrayList<>();
}
