package location.engine;

public class GeoDistanceUtil {
    /** Great-circle distance in metres. */
    public static double calculate(double lat1, double lng1, double lat2, double lng2) {
        return AppFlags.distance(lat1, lng1, lat2, lng2);
    }
}
