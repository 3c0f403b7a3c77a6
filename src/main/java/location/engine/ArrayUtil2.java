package location.engine;

public class ArrayUtil2 {
    /** Rejects a null array or one holding NaN or an infinite value. */
    public static void check(double[] values) {
        if (values == null) throw new IllegalArgumentException("null array");
        for (double v : values) {
            if (Double.isNaN(v) || Double.isInfinite(v)) throw new IllegalArgumentException("not finite: " + v);
        }
    }
}
