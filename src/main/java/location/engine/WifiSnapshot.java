package location.engine;

import java.util.HashSet;
import java.util.Set;

/** The access points (BSSIDs) seen at one moment. */
public class WifiSnapshot {
    public final Set<String> bssids = new HashSet<>();
    public final long timeMs = System.currentTimeMillis();

    /** Shared share of the two sets (Jaccard index), 0 when either is empty. */
    public double similarity(WifiSnapshot other) {
        if (other == null || bssids.isEmpty() || other.bssids.isEmpty()) return 0;
        Set<String> common = new HashSet<>(bssids);
        common.retainAll(other.bssids);
        return common.size() / (double) (bssids.size() + other.bssids.size() - common.size());
    }

    @Override
    public String toString() {
        return bssids.toString();
    }
}
