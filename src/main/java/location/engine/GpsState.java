/*
 * Holds one GNSS fix in the checker's local metric frame. set writes the eight fix fields together
 * and reset zeroes them through set, while state is kept apart and changes only through setState.
 */
package location.engine;

/** One GNSS fix as the error checker keeps it, position in its local frame (metres). */
public class GpsState {
    public long time;
    public int provider;
    public double x, y, speed, accuracy, altitude, bearing;
    /**
     * Neither set nor reset touches this, so it survives a reset.
     */
    public int state;

    public GpsState() {
    }

    public GpsState(long time, int provider, double x, double y, double speed, double accuracy, double altitude, double bearing) {
        set(time, provider, x, y, speed, accuracy, altitude, bearing);
    }

    /**
     * Values are stored as given, with no unit conversion or range check.
     */
    public void set(long time, int provider, double x, double y, double speed, double accuracy, double altitude, double bearing) {
        this.time = time;
        this.provider = provider;
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.bearing = bearing;
    }

    public void reset() {
        set(0, 0, 0, 0, 0, 0, 0, 0);
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getTime() {
        return time;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
