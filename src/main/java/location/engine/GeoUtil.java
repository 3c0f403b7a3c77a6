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

    /** (x, y) of (lat, lng) in the frame about (anchorLat, anchorLng), into out[0], out[1]. */
    public static void toLocal(double[] out, double lat, double lng, double anchorLat, double anchorLng, double rotDeg) {
        DrSample s = new DrSample();
        toLocal(s, lat, lng, new double[]{anchorLat, anchorLng, 0, 0}, rotDeg);
        out[0] = s.x;
        out[1] = s.y;
    }

    /** The (lat, lng) of local (x, y) about (anchorLat, anchorLng), into out.x, out.y. */
    public static void toGeo(DrSample out, double x, double y, double anchorLat, double anchorLng, double rotDeg) {
        double r = Math.toRadians(rotDeg);
        double n = x * Math.cos(r) - y * Math.sin(r), e = x * Math.sin(r) + y * Math.cos(r);
        out.x = anchorLat + Math.toDegrees(n / EARTH_RADIUS);
        out.y = anchorLng + Math.toDegrees(e / (EARTH_RADIUS * Math.cos(Math.toRadians(anchorLat))));
    }
}
