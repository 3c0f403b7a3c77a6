package location.engine;

/** The evaluator's scores for a fix; value is given to every score (-1000 = not computed). */
public class FixRecord {
    public final long time;
    public final String fix;
    public int gpsSign, hasalarm, hasalarm0s, surePrecise;

    public FixRecord(long time, String fix, int value) {
        this.time = time;
        this.fix = fix;
        gpsSign = hasalarm = hasalarm0s = surePrecise = value;
    }

    @Override
    public String toString() {
        return time + "," + fix + "," + gpsSign + "," + hasalarm + "," + hasalarm0s + "," + surePrecise;
    }
}
