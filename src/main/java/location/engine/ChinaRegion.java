package location.engine;

/** The region where coordinates are deflected into the China map frame. */
public class ChinaRegion {
    public static boolean contains(double lat, double lng) {
        return !CoordTransform.isOutOfRange(lat, lng);
    }
}
