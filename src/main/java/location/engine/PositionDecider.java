package location.engine;

/**
 * Chooses between the latest 3DMA and GNSS positions: only positions at most MAX_AGE_MS old count; 3DMA
 * wins unless it lies more than MAX_SPLIT_M from the GNSS position, then GNSS; null when neither counts.
 */
public class PositionDecider {
    public static final long MAX_AGE_MS = 3000L;
    public static final double MAX_SPLIT_M = 100.0;
    public GeoPosition last3dma, lastGnss;

    public synchronized void add3dmaPosition(GeoPosition p) {
        if (p != null && p.isValid()) last3dma = p;
    }

    public synchronized void addGnssPosition(GeoPosition p) {
        if (p != null && p.isValid()) lastGnss = p;
    }

    public synchronized GeoPosition decide(long now) {
        GeoPosition d = last3dma != null && now - last3dma.getTime() <= MAX_AGE_MS ? last3dma : null;
        GeoPosition g = lastGnss != null && now - lastGnss.getTime() <= MAX_AGE_MS ? lastGnss : null;
        if (d != null && (g == null || AppFlags.distance(d.getLatitude(), d.getLongitude(), g.getLatitude(), g.getLongitude()) <= MAX_SPLIT_M)) return d;
        return g;
    }
}
