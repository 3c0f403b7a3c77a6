package location.engine;

import android.location.Location;

/** A fix as the providers report it to the host: its source, satellite counts and status flags. */
public class LocationResult {
    public enum LocationSource {
        NONE, GPS, WBDR, PDR, SDM, SPP
    }

    public final Location location;
    public final long time;
    public final int visibleCount, usedCount, statusFlags;
    public final LocationSource source;
    /** 1 when the coordinates were left undeflected. */
    public final int deflectFlag;

    public LocationResult(Location location, long time, int visibleCount, int usedCount, int statusFlags, LocationSource source, int deflectFlag) {
        this.location = location;
        this.time = time;
        this.visibleCount = visibleCount;
        this.usedCount = usedCount;
        this.statusFlags = statusFlags;
        this.source = source;
        this.deflectFlag = deflectFlag;
    }
}
