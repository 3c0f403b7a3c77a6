package location.engine;

import java.util.ArrayList;
import java.util.List;

/** A shadow-matching answer: code (0 ok), the best position with its candidates, and the engine's stats. */
public class MatchResult {
    public static class Best {
        public GeoPoint point;
        public final List<GeoPoint> candidates = new ArrayList<>();

        public GeoPoint getPoint() {
            return point;
        }

        public List<GeoPoint> getCandidates() {
            return candidates;
        }
    }

    public static class Stats {
        public int cpuLoad;

        public int getCpuLoad() {
            return cpuLoad;
        }
    }

    public int code;
    public final Best best = new Best();
    public final Stats stats = new Stats();

    public int getCode() {
        return code;
    }

    public Best getBest() {
        return best;
    }

    public Stats getStats() {
        return stats;
    }
}
