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

    public static class TimeInfo {
        public long time;

        public long getTime() {
            return time;
        }
    }

    public int code;
    /** The GNSS fix the result was computed for, its accuracy (m) and time. */
    public GnssPosition gnssPosition;
    public double gnssAccuracy;
    public final TimeInfo timeInfo = new TimeInfo();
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

    public GnssPosition getGnssPosition() {
        return gnssPosition;
    }

    public double getGnssAccuracy() {
        return gnssAccuracy;
    }

    public TimeInfo getTimeInfo() {
        return timeInfo;
    }

    /** The best position as bounds with the candidates as regions; enabled when the code is 0. */
    public RegionConfig getRegionConfig() {
        if (best.point == null) return null;
        RegionConfig config = new RegionConfig();
        config.setBounds(best.point);
        config.getRegions().addAll(best.candidates);
        config.setEnabled(code == 0);
        return config;
    }
}
