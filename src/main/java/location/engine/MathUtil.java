package location.engine;

public class MathUtil {
    public static double sqrt(double v) {
        return Math.sqrt(v);
    }
}
