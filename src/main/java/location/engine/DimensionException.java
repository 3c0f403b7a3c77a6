package location.engine;

/** Two sizes that must agree do not. */
public class DimensionException extends LocalizedException {
    public final int wrong;
    public final int expected;

    public DimensionException(int wrong, int expected) {
        super(MathError.DIMENSION, wrong, expected);
        this.wrong = wrong;
        this.expected = expected;
    }
}
