package location.engine;

public class DistanceUtil {
    /** Plane distance between two local points. */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x1 - x2, y1 - y2);
    }
}
