package location.engine;

import android.location.Location;

public class AppFlags {
    public static volatile boolean gnssMeasureEnabled;
    /** Raw measurements go to the evaluator even while GPS fixes are fresh. */
    public static volatile boolean alwaysForwardMeasurements;

    /** The fix's coordinates in the China map frame into out (lat, lng). */
    public static void deflect(Location location, double[] out) {
        convert(new double[] {location.getLatitude(), location.getLongitude()}, out);
    }

    /** A 3DMA or SPP position into the GPS fixes' frame (WGS-84): the engines answer in it already, so it stays as it is. */
    public static void convertCoordinate(double[] in, double[] out) {
        out[0] = in[0];
        out[1] = in[1];
    }

    /** GnssStatus constellation type of a legacy GpsStatus PRN. */
    public static int constellationOf(int prn) {
        if (prn >= 1 && prn <= 32) return 1;
        if (prn >= 33 && prn <= 64) return 2;
        if (prn >= 65 && prn <= 96) return 3;
        if (prn >= 193 && prn <= 200) return 4;
        if (prn >= 201 && prn <= 235) return 5;
        if (prn >= 301 && prn <= 336) return 6;
        return 0;
    }
    /** Great-circle distance in metres between two lat/lng points. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * GeoUtil.EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** WGS-84 (in[0] lat, in[1] lng) to the China map frame into out; outside China unchanged. */
    public static void convert(double[] in, double[] out) {
        double[] d = CoordTransform.isOutOfRange(in[0], in[1]) ? new double[2] : CoordTransform.getOffset(in[0], in[1]);
        out[0] = in[0] + d[0];
        out[1] = in[1] + d[1];
    }

    /** An id as the matcher stores it: trimmed, "" for null. */
    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }
}
