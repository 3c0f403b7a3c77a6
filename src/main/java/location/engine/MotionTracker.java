package location.engine;

/** Tracks whether motion sampling runs. */
public class MotionTracker {
    public static volatile boolean running;

    public static void start() {
        running = true;
    }

    public static void stop() {
        running = false;
    }
}
