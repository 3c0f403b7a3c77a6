package location.engine;

import android.location.Location;

public class LocationHelper {
    /** A fix with a position in range and off (0, 0). */
    public static boolean isValidFix(Location loc) {
        double lat = loc.getLatitude(), lng = loc.getLongitude();
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && !(lat == 0 && lng == 0);
    }

    /** Bearing (degrees clockwise from north, 0..360) from (x1, y1) to (x2, y2) in the local frame (x north, y east). */
    public static double bearingDegrees(double x1, double y1, double x2, double y2) {
        double b = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        return b < 0 ? b + 360 : b;
    }
}
