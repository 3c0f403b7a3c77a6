/*
 * Pairs a Location with the GnssStatus observed alongside it, both held in mutable public fields.
 */
package location.engine;

import android.location.GnssStatus;
import android.location.Location;

public class GnssSnapshot {
    public Location location;
    public GnssStatus status;

    public GnssSnapshot(Location loc, GnssStatus stat) {
        this.location = loc;
        this.status = stat;
    }
}
