package location.engine;

public class GpsConfig {
    /** GPS update interval (ms) requested from the platform. */
    public static volatile int interval = 1000;
}
