package location.engine;

/** A route dead-reckoning position (time ms, degrees, m, m/s). */
public class DrResult {
    public long time;
    public double latitude, longitude, bearing, accuracy, speed;
}
