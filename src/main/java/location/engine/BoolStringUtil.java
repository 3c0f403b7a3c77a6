/*
 * Tolerance comparisons for doubles, array value checks and number formatting shared by the
 * engine.
 */
package location.engine;

import java.util.Locale;

/** Small numeric tests and formatting. */
public class BoolStringUtil {
    /**
     * The default tolerance: isEqual and isZero treat values within 1e-9 of each other as equal.
     */
    public static final double EPS = 1e-9;

    public static String format(double value, int digits) {
        // Locale.ENGLISH keeps '.' as the decimal mark; with digits 2, 3.14159 becomes "3.14".
        return String.format(Locale.ENGLISH, "%." + digits + "f", value);
    }

    public static boolean isNear(double a, double b, double eps) {
        // The bound is inclusive, and a NaN makes the difference NaN, so the answer is false.
        return Math.abs(a - b) <= eps;
    }

    public static int getState(boolean on) {
        return on ? 1 : 0;
    }

    public static boolean isEqual(double a, double b) {
        return isNear(a, b, EPS);
    }

    public static boolean isZero(double v) {
        return isNear(v, 0, EPS);
    }

    public static boolean allZero(double[] values) {
        // An empty array gives true.
        for (double v : values) if (!isZero(v)) return false;
        return true;
    }

    /** True when any value is NaN or infinite. */
    public static boolean hasInvalid(double[] values) {
        for (double v : values) if (Double.isNaN(v) || Double.isInfinite(v)) return true;
        return false;
    }

    public static String boolToString(boolean b) {
        return Boolean.toString(b);
    }

    public static boolean isClose(double a, double b, double eps) {
        return isNear(a, b, eps);
    }
}
