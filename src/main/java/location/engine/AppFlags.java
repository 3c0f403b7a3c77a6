package location.engine;

public class AppFlags {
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
}
