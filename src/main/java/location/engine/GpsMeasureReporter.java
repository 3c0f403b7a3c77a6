package location.engine;

/** Collects GNSS status snapshots (kind 1 GpsStatus, 2 GnssStatus) for the fingerprint report; keeps the latest. */
public class GpsMeasureReporter {
    public static final GpsMeasureReporter INSTANCE = new GpsMeasureReporter();
    public volatile int lastKind;
    public volatile long lastTime;
    public volatile Object lastStatus;
    public volatile int count;

    public static GpsMeasureReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(int kind, long time, Object status) {
        if (status == null) return;
        lastKind = kind;
        lastTime = time;
        lastStatus = status;
        count++;
    }
}
