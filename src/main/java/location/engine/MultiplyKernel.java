package location.engine;

/** The product of two values, the kernel that scales vector elements. */
public class MultiplyKernel {
    public double value(double x, double y) {
        return x * y;
    }
}
