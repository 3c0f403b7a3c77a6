package location.engine;

/**
 * A MaxCountExceededException whose type is always EVALUATIONS.
 */
public class TooManyEvaluationsException extends MaxCountExceededException {

    public TooManyEvaluationsException(Number value) {
        super(value);
        // Runs after the superclass constructor, so it overrides whatever type that constructor
        // set.
        getFormatter().setType(MathError.EVALUATIONS);
    }
}
