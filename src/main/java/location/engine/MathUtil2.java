package location.engine;

public class MathUtil2 {
    /** The one-variable function x -> kernel(x, fixed). */
    public static Function fixSecondArgument(final MultiplyKernel kernel, final double fixed) {
        return x -> kernel.value(x, fixed);
    }
}
