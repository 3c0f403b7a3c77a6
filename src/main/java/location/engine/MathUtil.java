/*
 * Small math helpers: a square root, and a two-argument kernel turned into a one-argument
 * function.
 */
package location.engine;

public class MathUtil {
    public static double sqrt(double v) {
        return Math.sqrt(v);
    }

    /** The one-variable function x -> kernel(x, fixed). */
    public static Function fixSecondArgument(final MultiplyKernel kernel, final double fixed) {
        return x -> kernel.value(x, fixed);
    }
}
