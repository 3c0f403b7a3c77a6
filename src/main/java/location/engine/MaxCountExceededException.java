package location.engine;

/** A count that went over its maximum; subclasses name what was counted through getFormatter(). */
public class MaxCountExceededException extends LocalizedException {
    public final Number max;

    public MaxCountExceededException(Number max) {
        super(MathError.MAX_COUNT, max);
        this.max = max;
    }

    public ErrorFormatter getFormatter() {
        return helper;
    }
}
