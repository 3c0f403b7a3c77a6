package location.engine;

/**
 * Local plane frame (x north, y east, metres) chained through a reference {lat, lng, x, y}: a
 * point is placed relative to the reference's geographic position and local coordinates.
 */
public class GeoUtil {
    public static final double EARTH_RADIUS = 6378137.0;
    public static final DrSample sharedSample = new DrSample();

    public static void setReference(double[] ref, double lat, double lng, double x, double y) {
        ref[0] = lat;
        ref[1] = lng;
        ref[2] = x;
        ref[3] = y;
    }

    /** Writes the local position of (lat, lng) into out; rotDeg turns the frame clockwise. */
    public static void toLocal(DrSample out, double lat, double lng, double[] ref, double rotDeg) {
        double n = Math.toRadians(lat - ref[0]) * EARTH_RADIUS;
        double e = Math.toRadians(lng - ref[1]) * EARTH_RADIUS * Math.cos(Math.toRadians(ref[0]));
        double r = Math.toRadians(rotDeg);
        out.x = ref[2] + n * Math.cos(r) + e * Math.sin(r);
        out.y = ref[3] - n * Math.sin(r) + e * Math.cos(r);
    }
}
