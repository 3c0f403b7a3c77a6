package location.engine;

/**
 * A NumericStat whose type is always EVALUATIONS.
 */
public class EvaluationStat extends NumericStat {

    public EvaluationStat(Number value) {
        super(value);
        // Runs after the superclass constructor, so it overrides whatever type that constructor
        // set.
        getStat().setType(ScoreType.EVALUATIONS);
    }
}
