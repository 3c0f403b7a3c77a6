package location.engine;

/** A position fix with its accuracy (m) and time (ms). */
public class TimedFix {
    public final double latitude;
    public final double longitude;
    public final float accuracy;
    public final long time;

    public TimedFix(double latitude, double longitude, float accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }
}
